// Stand-in for warcar's cache.push.Pushable: receives a named cache push (parameters + payload bytes).
package com.zennerix.warcar.cache.push;

import java.util.Map;

public interface Pushable {

    /** data may be null or empty, meaning "no rule". */
    void push(Map<String, Object> parameters, byte[] data);
}
