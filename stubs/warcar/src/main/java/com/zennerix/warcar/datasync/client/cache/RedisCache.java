// Stand-in for warcar's datasync client cache: reads the entity JSON under its KeyHelper key from Redis, typed by the class named in the key.
package com.zennerix.warcar.datasync.client.cache;

import com.alibaba.fastjson.JSON;

import org.springframework.util.ClassUtils;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

public class RedisCache implements Cache {

    private final JedisPool pool;

    public RedisCache(JedisPool pool) {
        this.pool = pool;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        String text;
        try (Jedis jedis = pool.getResource()) {
            text = jedis.get(key);
        }
        if (text == null) {
            return null;
        }
        String[] parts = key.split(":");
        if (parts.length < 3) {
            return (T) JSON.parse(text);
        }
        try {
            Class<?> type = ClassUtils.forName(parts[1], ClassUtils.getDefaultClassLoader());
            return (T) JSON.parseObject(text, type);
        } catch (ClassNotFoundException e) {
            return (T) JSON.parse(text);
        }
    }
}
