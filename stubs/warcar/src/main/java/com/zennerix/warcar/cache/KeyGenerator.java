// Stand-in for warcar's cache.KeyGenerator: a lazy supplier of a cache key.
package com.zennerix.warcar.cache;

@FunctionalInterface
public interface KeyGenerator {

    String generateKey();
}
