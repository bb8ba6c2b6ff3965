// Stand-in for warcar's mq.ConsumeStatus (a null status counts as SUCCESS).
package com.zennerix.warcar.mq;

public enum ConsumeStatus {
    SUCCESS,
    RECONSUME_LATER
}
