// Stand-in for warcar's mq.SingleMessageListener: receives the messages of one topic, one at a time.
package com.zennerix.warcar.mq;

public interface SingleMessageListener {

    String getTopic();

    /** context is the client's own record; a null status counts as SUCCESS. */
    ConsumeStatus consume(Message message, Object context);
}
