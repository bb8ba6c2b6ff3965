// Stand-in for warcar's Redis auto-configuration: pools, fetchers, updaters, counter, lock, datasync cache and pair (settings warcar.redis.*).
package com.zennerix.warcar.autoconfigure;

import com.zennerix.warcar.cache.Counter;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.Lock;
import com.zennerix.warcar.cache.impls.redis.JedisCounter;
import com.zennerix.warcar.cache.impls.redis.JedisFetcher;
import com.zennerix.warcar.cache.impls.redis.JedisLock;
import com.zennerix.warcar.cache.impls.redis.JedisUpdater;
import com.zennerix.warcar.datasync.client.cache.Cache;
import com.zennerix.warcar.datasync.client.cache.RedisCache;
import com.zennerix.warcar.integration.pair.Pair;
import com.zennerix.warcar.integration.pair.RedisPair;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.core.env.Environment;

import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.Protocol;

/**
 * Four Redis connections: default (jedisFetcher, jedisUpdater, the primary JedisPool), jedis1,
 * jedis2 and old. Each reads warcar.redis.&lt;name&gt;.{host,port,password,database,timeout,max-total};
 * a setting missing for jedis1/jedis2/old falls back to the default's, which fall back to
 * 127.0.0.1:6379, no password, database 0, timeout 2000 ms, 64 connections.
 */
@Configuration(proxyBeanMethods = false)
public class WarcarRedisAutoConfiguration {

    static JedisPool pool(Environment env, String name) {
        JedisPoolConfig config = new JedisPoolConfig();
        config.setMaxTotal(Integer.parseInt(setting(env, name, "max-total", "64")));
        config.setMaxIdle(config.getMaxTotal());
        String password = setting(env, name, "password", "");
        return new JedisPool(config,
                setting(env, name, "host", "127.0.0.1"),
                Integer.parseInt(setting(env, name, "port", String.valueOf(Protocol.DEFAULT_PORT))),
                Integer.parseInt(setting(env, name, "timeout", "2000")),
                password.isEmpty() ? null : password,
                Integer.parseInt(setting(env, name, "database", "0")));
    }

    private static String setting(Environment env, String name, String key, String defaultValue) {
        String fallback = env.getProperty("warcar.redis.default." + key, defaultValue);
        return env.getProperty("warcar.redis." + name + "." + key, fallback);
    }

    @Bean(destroyMethod = "close")
    @Primary
    @ConditionalOnMissingBean(name = "jedisPool")
    public JedisPool jedisPool(Environment env) {
        return pool(env, "default");
    }

    @Bean(destroyMethod = "close")
    @ConditionalOnMissingBean(name = "jedis1Pool")
    public JedisPool jedis1Pool(Environment env) {
        return pool(env, "jedis1");
    }

    @Bean(destroyMethod = "close")
    @ConditionalOnMissingBean(name = "jedis2Pool")
    public JedisPool jedis2Pool(Environment env) {
        return pool(env, "jedis2");
    }

    @Bean(destroyMethod = "close")
    @ConditionalOnMissingBean(name = "jedisPoolForOld")
    public JedisPool jedisPoolForOld(Environment env) {
        return pool(env, "old");
    }

    @Bean
    @Primary
    @ConditionalOnMissingBean(name = "jedisFetcher")
    public Fetcher jedisFetcher(@Qualifier("jedisPool") JedisPool pool) {
        return new JedisFetcher(pool);
    }

    @Bean
    @ConditionalOnMissingBean(name = "jedis1Fetcher")
    public Fetcher jedis1Fetcher(@Qualifier("jedis1Pool") JedisPool pool) {
        return new JedisFetcher(pool);
    }

    @Bean
    @ConditionalOnMissingBean(name = "jedis2Fetcher")
    public Fetcher jedis2Fetcher(@Qualifier("jedis2Pool") JedisPool pool) {
        return new JedisFetcher(pool);
    }

    @Bean
    @ConditionalOnMissingBean(name = "jedisFetcherForOld")
    public Fetcher jedisFetcherForOld(@Qualifier("jedisPoolForOld") JedisPool pool) {
        return new JedisFetcher(pool);
    }

    @Bean
    @Primary
    @ConditionalOnMissingBean(name = "jedisUpdater")
    public JedisUpdater jedisUpdater(@Qualifier("jedisPool") JedisPool pool) {
        return new JedisUpdater(pool);
    }

    @Bean
    @ConditionalOnMissingBean(name = "jedisUpdaterForOld")
    public JedisUpdater jedisUpdaterForOld(@Qualifier("jedisPoolForOld") JedisPool pool) {
        return new JedisUpdater(pool);
    }

    @Bean
    @ConditionalOnMissingBean(name = "jedisCounter")
    public Counter jedisCounter(@Qualifier("jedisPool") JedisPool pool) {
        return new JedisCounter(pool);
    }

    @Bean
    @ConditionalOnMissingBean(name = "jedisLock")
    public Lock jedisLock(@Qualifier("jedisPool") JedisPool pool, Environment env) {
        return new JedisLock(pool, env.getProperty("warcar.redis.lock.ttl-seconds", Integer.class, 60));
    }

    @Bean
    @ConditionalOnMissingBean
    public Cache datasyncCache(@Qualifier("jedisPool") JedisPool pool) {
        return new RedisCache(pool);
    }

    @Bean
    @ConditionalOnMissingBean
    public Pair pair(@Qualifier("jedisPool") JedisPool pool) {
        return new RedisPair(pool);
    }
}
