// Stand-in for warcar's Jedis-backed cache.Counter (bean "jedisCounter"; the project calls no member).
package com.zennerix.warcar.cache.impls.redis;

import com.zennerix.warcar.cache.Counter;

import redis.clients.jedis.JedisPool;

public class JedisCounter implements Counter {

    private final JedisPool pool;

    public JedisCounter(JedisPool pool) {
        this.pool = pool;
    }
}
