// Stand-in for warcar's cache.push.Converter: turns a pushed object into the value that is stored.
package com.zennerix.warcar.cache.push;

public interface Converter<T> {

    Object convert(T object);
}
