// Stand-in for warcar's cache.DataExtractor: loads a value when a read-through fetch misses.
package com.zennerix.warcar.cache;

public interface DataExtractor<T> {

    T extract();
}
