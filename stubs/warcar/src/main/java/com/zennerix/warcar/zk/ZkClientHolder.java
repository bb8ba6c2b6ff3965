// Stand-in for warcar's zk.ZkClientHolder: holds a Curator client, started on first use.
package com.zennerix.warcar.zk;

import org.apache.curator.framework.CuratorFramework;
import org.apache.curator.framework.CuratorFrameworkFactory;
import org.apache.curator.retry.ExponentialBackoffRetry;

public class ZkClientHolder {

    private final String connectString;
    private final int sessionTimeoutMs;
    private final int connectionTimeoutMs;
    private CuratorFramework client;

    public ZkClientHolder(String connectString, int sessionTimeoutMs, int connectionTimeoutMs) {
        this.connectString = connectString;
        this.sessionTimeoutMs = sessionTimeoutMs;
        this.connectionTimeoutMs = connectionTimeoutMs;
    }

    public synchronized CuratorFramework getClient() {
        if (client == null) {
            client = CuratorFrameworkFactory.newClient(connectString, sessionTimeoutMs, connectionTimeoutMs,
                    new ExponentialBackoffRetry(1000, 3));
            client.start();
        }
        return client;
    }

    public synchronized void close() {
        if (client != null) {
            client.close();
            client = null;
        }
    }
}
