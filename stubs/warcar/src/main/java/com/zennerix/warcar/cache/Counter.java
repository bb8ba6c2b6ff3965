// Stand-in for warcar's cache.Counter: the project only injects it (bean "jedisCounter").
package com.zennerix.warcar.cache;

public interface Counter {
}
