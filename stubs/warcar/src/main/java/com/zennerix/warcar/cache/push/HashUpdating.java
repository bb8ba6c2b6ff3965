// Stand-in for warcar's cache.push.HashUpdating: a pushable that writes a hash field instead of a plain key.
package com.zennerix.warcar.cache.push;

import java.util.Map;

public interface HashUpdating<T> {

    String getField(Map<String, Object> parameters, T object);
}
