// Stand-in for warcar's remote key/value config (Pair): values are read from Redis keys PAIR:<key>.
package com.zennerix.warcar.integration.pair;

import com.zennerix.warcar.utils.KeyBuilder;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

public class RedisPair implements Pair {

    private final JedisPool pool;

    public RedisPair(JedisPool pool) {
        this.pool = pool;
    }

    @Override
    public Value get(String key) {
        try (Jedis jedis = pool.getResource()) {
            return new Value(jedis.get(KeyBuilder.build("PAIR", key)));
        }
    }
}
