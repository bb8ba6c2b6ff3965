// Stand-in for warcar's cache.Lock: a non-blocking lock on a full key.
package com.zennerix.warcar.cache;

public interface Lock {

    boolean tryAcquire(String key);

    void release(String key);
}
