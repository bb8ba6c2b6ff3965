// Stand-in for warcar's Jedis-backed cache.Fetcher (Jedis 2.9 JedisPool).
package com.zennerix.warcar.cache.impls.redis;

import com.alibaba.fastjson.JSON;
import com.zennerix.warcar.cache.DataExtractor;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.cache.serialization.JSONSerialization;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

public class JedisFetcher implements Fetcher {

    private final JedisPool pool;
    private final JSONSerialization serialization = new JSONSerialization();

    public JedisFetcher(JedisPool pool) {
        this.pool = pool;
    }

    @Override
    public <T> T fetch(KeyGenerator keyGenerator, Class<T> cls) {
        return fetch(keyGenerator, null, cls, 0);
    }

    @Override
    public <T> T fetch(KeyGenerator keyGenerator, DataExtractor<T> extractor, Class<T> cls) {
        return fetch(keyGenerator, extractor, cls, 0);
    }

    @Override
    public <T> T fetch(KeyGenerator keyGenerator, DataExtractor<T> extractor, Class<T> cls, int expireSeconds) {
        String key = keyGenerator.generateKey();
        try (Jedis jedis = pool.getResource()) {
            T value = serialization.deserialize(jedis.get(key), cls);
            if (value == null && extractor != null) {
                value = extractor.extract();
                if (value != null) {
                    String text = serialization.serialize(value);
                    if (expireSeconds > 0) {
                        jedis.setex(key, expireSeconds, text);
                    } else {
                        jedis.set(key, text);
                    }
                }
            }
            return value;
        }
    }

    @Override
    public <T> T fetchWithSelector(KeyGenerator keyGenerator, Class<T> cls, int db) {
        try (Jedis jedis = pool.getResource()) {
            jedis.select(db);
            return serialization.deserialize(jedis.get(keyGenerator.generateKey()), cls);
        }
    }

    @Override
    public <T> List<T> fetchListWithSelector(KeyGenerator keyGenerator, Class<T> cls, int db) {
        try (Jedis jedis = pool.getResource()) {
            jedis.select(db);
            String text = jedis.get(keyGenerator.generateKey());
            return text == null ? null : JSON.parseArray(text, cls);
        }
    }

    @Override
    public <T> T hfetch(KeyGenerator keyGenerator, String field, Class<T> cls) {
        return hfetch(keyGenerator, field, null, cls);
    }

    @Override
    public <T> T hfetch(KeyGenerator keyGenerator, String field, DataExtractor<T> extractor, Class<T> cls) {
        String key = keyGenerator.generateKey();
        try (Jedis jedis = pool.getResource()) {
            T value = serialization.deserialize(jedis.hget(key, field), cls);
            if (value == null && extractor != null) {
                value = extractor.extract();
                if (value != null) {
                    jedis.hset(key, field, serialization.serialize(value));
                }
            }
            return value;
        }
    }

    @Override
    public <T> T hfetchWithSelector(KeyGenerator keyGenerator, String field, Class<T> cls, int db) {
        try (Jedis jedis = pool.getResource()) {
            jedis.select(db);
            return serialization.deserialize(jedis.hget(keyGenerator.generateKey(), field), cls);
        }
    }

    @Override
    public <T> List<T> hfetchList(KeyGenerator keyGenerator, String field, Class<T> cls) {
        return hfetchList(keyGenerator, field, null, cls);
    }

    @Override
    public <T> List<T> hfetchList(KeyGenerator keyGenerator, String field, DataExtractor<List<T>> extractor, Class<T> cls) {
        String key = keyGenerator.generateKey();
        try (Jedis jedis = pool.getResource()) {
            String text = jedis.hget(key, field);
            List<T> value = text == null ? null : JSON.parseArray(text, cls);
            if (value == null && extractor != null) {
                value = extractor.extract();
                if (value != null) {
                    jedis.hset(key, field, serialization.serialize(value));
                }
            }
            return value;
        }
    }

    @Override
    public <T> Map<String, T> hfetchall(KeyGenerator keyGenerator, Class<T> cls) {
        return hfetchall(keyGenerator, null, cls);
    }

    @Override
    public <T> Map<String, T> hfetchall(KeyGenerator keyGenerator, DataExtractor<Map<String, T>> extractor, Class<T> cls) {
        String key = keyGenerator.generateKey();
        try (Jedis jedis = pool.getResource()) {
            Map<String, T> value = decode(jedis.hgetAll(key), cls);
            if (value.isEmpty() && extractor != null) {
                Map<String, T> extracted = extractor.extract();
                if (extracted != null && !extracted.isEmpty()) {
                    Map<String, String> hash = new LinkedHashMap<>();
                    extracted.forEach((f, v) -> hash.put(f, serialization.serialize(v)));
                    jedis.hmset(key, hash);
                    return extracted;
                }
            }
            return value;
        }
    }

    @Override
    public <T> Map<String, T> hfetchallWithSelector(KeyGenerator keyGenerator, Class<T> cls, int db) {
        try (Jedis jedis = pool.getResource()) {
            jedis.select(db);
            return decode(jedis.hgetAll(keyGenerator.generateKey()), cls);
        }
    }

    @Override
    public <T> Set<T> sfetchAll(KeyGenerator keyGenerator, Class<T> cls) {
        try (Jedis jedis = pool.getResource()) {
            Set<T> result = new LinkedHashSet<>();
            for (String member : jedis.smembers(keyGenerator.generateKey())) {
                result.add(serialization.deserialize(member, cls));
            }
            return result;
        }
    }

    @Override
    public Object getClientOriginal() {
        return pool;
    }

    private <T> Map<String, T> decode(Map<String, String> hash, Class<T> cls) {
        Map<String, T> result = new LinkedHashMap<>();
        if (hash != null) {
            hash.forEach((f, v) -> result.put(f, serialization.deserialize(v, cls)));
        }
        return result;
    }
}
