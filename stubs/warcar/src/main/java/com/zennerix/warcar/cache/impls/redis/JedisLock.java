// Stand-in for warcar's Jedis-backed cache.Lock: SET key token NX EX ttl; release deletes only our own token.
package com.zennerix.warcar.cache.impls.redis;

import com.zennerix.warcar.cache.Lock;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

public class JedisLock implements Lock {

    private static final String RELEASE_SCRIPT =
            "if redis.call('get', KEYS[1]) == ARGV[1] then return redis.call('del', KEYS[1]) else return 0 end";

    private final JedisPool pool;
    private final int ttlSeconds;
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    public JedisLock(JedisPool pool, int ttlSeconds) {
        this.pool = pool;
        this.ttlSeconds = ttlSeconds;
    }

    @Override
    public boolean tryAcquire(String key) {
        String token = UUID.randomUUID().toString();
        try (Jedis jedis = pool.getResource()) {
            if ("OK".equals(jedis.set(key, token, "NX", "EX", ttlSeconds))) {
                tokens.put(key, token);
                return true;
            }
            return false;
        }
    }

    @Override
    public void release(String key) {
        String token = tokens.remove(key);
        if (token == null) {
            return;
        }
        try (Jedis jedis = pool.getResource()) {
            jedis.eval(RELEASE_SCRIPT, Collections.singletonList(key), Collections.singletonList(token));
        }
    }
}
