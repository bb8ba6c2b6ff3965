/*
 * Reads and changes advertiser balances kept as fields of one Redis hash. Reads go through the
 * cache fetcher; increments go straight to Redis so that HINCRBY does each add atomically.
 */
package com.zennerix.adsprod.service.advertiser;

import com.zennerix.adsprod.facade.advertiser.AdvertiserService;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.warcar.cache.Fetcher;

import java.math.BigInteger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.web.bind.annotation.RestController;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * 广告主余额: hash {@code AD:ADVERTISER:BALANCE}, field advertiser id.
 *
 */
@RestController
public class AdvertiserServiceImpl implements AdvertiserService {

    @Autowired
    @Qualifier("jedisFetcher")
    private Fetcher fetcher;

    @Autowired
    private JedisPool jedisPool;

    /**
     * null when the advertiser has no balance.
     */
    @Override
    public Long getAdvertiserBalance(BigInteger advertiserId) {
        // The field is the advertiser id as decimal text, the same form that incrementBalance
        // writes.
        return fetcher.hfetch(TicketKeyGenerator.Advertiser.getBalance(), String.valueOf(advertiserId), Long.class);
    }

    /**
     * @return the balance after the increment
     */
    @Override
    public Long incrementBalance(BigInteger advertiserId, Long incValue) {
        // try-with-resources returns the connection to the pool even when the command throws.
        try (Jedis jedis = jedisPool.getResource()) {
            // HINCRBY creates a missing field from 0, so a first increment of 500 returns 500; a
            // null incValue fails on unboxing before Redis is called.
            return jedis.hincrBy(TicketKeyGenerator.Advertiser.getBalance().generateKey(), String.valueOf(advertiserId), incValue);
        }
    }
}
