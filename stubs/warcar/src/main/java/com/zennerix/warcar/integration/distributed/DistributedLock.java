// Stand-in for warcar's integration.distributed.DistributedLock.
package com.zennerix.warcar.integration.distributed;

import java.util.concurrent.TimeUnit;

public interface DistributedLock {

    boolean acquire(long time, TimeUnit unit);

    /** No-op when this thread does not hold the lock. */
    void release();
}
