// Stand-in for warcar's cache.impls.redis.JedisUpdater: Updater on a Jedis 2.9 JedisPool.
package com.zennerix.warcar.cache.impls.redis;

import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.cache.Updater;
import com.zennerix.warcar.cache.serialization.JSONSerialization;

import java.util.LinkedHashMap;
import java.util.Map;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

public class JedisUpdater implements Updater {

    private final JedisPool pool;
    private final JSONSerialization serialization = new JSONSerialization();

    public JedisUpdater(JedisPool pool) {
        this.pool = pool;
    }

    @Override
    public void update(KeyGenerator keyGenerator, Object value) {
        update(keyGenerator, value, 0);
    }

    @Override
    public void update(KeyGenerator keyGenerator, Object value, int expireSeconds) {
        String key = keyGenerator.generateKey();
        try (Jedis jedis = pool.getResource()) {
            if (value == null) {
                jedis.del(key);
            } else if (expireSeconds > 0) {
                jedis.setex(key, expireSeconds, serialization.serialize(value));
            } else {
                jedis.set(key, serialization.serialize(value));
            }
        }
    }

    @Override
    public void hupdate(KeyGenerator keyGenerator, String field, Object value) {
        String key = keyGenerator.generateKey();
        try (Jedis jedis = pool.getResource()) {
            if (value == null) {
                jedis.hdel(key, field);
            } else {
                jedis.hset(key, field, serialization.serialize(value));
            }
        }
    }

    @Override
    public void hmupdate(KeyGenerator keyGenerator, Map<String, ?> hash) {
        hmupdate(keyGenerator, hash, 0);
    }

    @Override
    public void hmupdate(KeyGenerator keyGenerator, Map<String, ?> hash, int expireSeconds) {
        if (hash == null || hash.isEmpty()) {
            return;
        }
        Map<String, String> values = new LinkedHashMap<>();
        hash.forEach((field, value) -> {
            if (value != null) {
                values.put(field, serialization.serialize(value));
            }
        });
        if (values.isEmpty()) {
            return;
        }
        String key = keyGenerator.generateKey();
        try (Jedis jedis = pool.getResource()) {
            jedis.hmset(key, values);
            if (expireSeconds > 0) {
                jedis.expire(key, expireSeconds);
            }
        }
    }

    @Override
    public void hremove(KeyGenerator keyGenerator, String field) {
        try (Jedis jedis = pool.getResource()) {
            jedis.hdel(keyGenerator.generateKey(), field);
        }
    }

    @Override
    public void remove(KeyGenerator keyGenerator) {
        try (Jedis jedis = pool.getResource()) {
            jedis.del(keyGenerator.generateKey());
        }
    }
}
