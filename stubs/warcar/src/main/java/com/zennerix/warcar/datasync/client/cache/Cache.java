// Stand-in for warcar's datasync.client.cache.Cache: a client-side cache of synced entities.
package com.zennerix.warcar.datasync.client.cache;

public interface Cache {

    /** key comes from KeyHelper.generate(type, id); null when absent. */
    <T> T get(String key);
}
