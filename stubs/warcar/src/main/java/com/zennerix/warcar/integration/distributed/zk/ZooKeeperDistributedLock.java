// Stand-in for warcar's integration.distributed.zk.ZooKeeperDistributedLock: Curator InterProcessMutex on a path.
package com.zennerix.warcar.integration.distributed.zk;

import com.zennerix.warcar.integration.distributed.DistributedLock;
import com.zennerix.warcar.zk.ZkClientHolder;

import java.util.concurrent.TimeUnit;

import org.apache.curator.framework.recipes.locks.InterProcessMutex;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZooKeeperDistributedLock implements DistributedLock {

    private static final Logger LOGGER = LoggerFactory.getLogger(ZooKeeperDistributedLock.class);

    private final ZkClientHolder holder;
    private final String path;
    private volatile InterProcessMutex mutex;

    public ZooKeeperDistributedLock(ZkClientHolder holder, String path) {
        this.holder = holder;
        this.path = path;
    }

    /** false when the lock is not had in time or ZooKeeper cannot be reached. */
    @Override
    public boolean acquire(long time, TimeUnit unit) {
        try {
            return mutex().acquire(time, unit);
        } catch (Exception e) {
            LOGGER.error("acquire {}: {}", path, e.toString());
            return false;
        }
    }

    @Override
    public void release() {
        InterProcessMutex m = mutex;
        if (m == null || !m.isOwnedByCurrentThread()) {
            return;
        }
        try {
            m.release();
        } catch (Exception e) {
            LOGGER.error("release {}: {}", path, e.toString());
        }
    }

    private InterProcessMutex mutex() {
        if (mutex == null) {
            synchronized (this) {
                if (mutex == null) {
                    mutex = new InterProcessMutex(holder.getClient(), path);
                }
            }
        }
        return mutex;
    }
}
