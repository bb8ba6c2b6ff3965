// Stand-in for warcar's mq.Consumer: a running subscription; shutdown() stops it (Spring's inferred destroy method).
package com.zennerix.warcar.mq;

public interface Consumer {

    void shutdown();
}
