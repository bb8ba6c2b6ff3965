// Stand-in for warcar's cache.Fetcher: typed reads from the cache (Redis).
package com.zennerix.warcar.cache;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface Fetcher {

    <T> T fetch(KeyGenerator keyGenerator, Class<T> cls);

    <T> T fetch(KeyGenerator keyGenerator, DataExtractor<T> extractor, Class<T> cls);

    <T> T fetch(KeyGenerator keyGenerator, DataExtractor<T> extractor, Class<T> cls, int expireSeconds);

    <T> T fetchWithSelector(KeyGenerator keyGenerator, Class<T> cls, int db);

    <T> List<T> fetchListWithSelector(KeyGenerator keyGenerator, Class<T> cls, int db);

    <T> T hfetch(KeyGenerator keyGenerator, String field, Class<T> cls);

    <T> T hfetch(KeyGenerator keyGenerator, String field, DataExtractor<T> extractor, Class<T> cls);

    <T> T hfetchWithSelector(KeyGenerator keyGenerator, String field, Class<T> cls, int db);

    <T> List<T> hfetchList(KeyGenerator keyGenerator, String field, Class<T> cls);

    <T> List<T> hfetchList(KeyGenerator keyGenerator, String field, DataExtractor<List<T>> extractor, Class<T> cls);

    <T> Map<String, T> hfetchall(KeyGenerator keyGenerator, Class<T> cls);

    <T> Map<String, T> hfetchall(KeyGenerator keyGenerator, DataExtractor<Map<String, T>> extractor, Class<T> cls);

    <T> Map<String, T> hfetchallWithSelector(KeyGenerator keyGenerator, Class<T> cls, int db);

    <T> Set<T> sfetchAll(KeyGenerator keyGenerator, Class<T> cls);

    /** The underlying client: a {@code redis.clients.jedis.JedisPool}. */
    Object getClientOriginal();
}
