// Stand-in for warcar's cache.Updater: writes to the cache (Redis).
package com.zennerix.warcar.cache;

import java.util.Map;

public interface Updater {

    void update(KeyGenerator keyGenerator, Object value);

    /** expireSeconds &lt;= 0 means no expiry. */
    void update(KeyGenerator keyGenerator, Object value, int expireSeconds);

    void hupdate(KeyGenerator keyGenerator, String field, Object value);

    void hmupdate(KeyGenerator keyGenerator, Map<String, ?> hash);

    /** expireSeconds 0 (or less) leaves the key's expiry untouched. */
    void hmupdate(KeyGenerator keyGenerator, Map<String, ?> hash, int expireSeconds);

    void hremove(KeyGenerator keyGenerator, String field);

    void remove(KeyGenerator keyGenerator);
}
