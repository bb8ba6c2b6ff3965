/*
 * Tests the exported Dubbo ActivityService through a real consumer. Before each test it seeds the
 * activity database with three activities, a default id of 800 and equal weights for 801 and 802
 * on one position. It then points a consumer reference straight at the provider's exported URL,
 * and it destroys that reference after each test.
 */
package com.zennerix.adsprod.service.activity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.alibaba.dubbo.config.ApplicationConfig;
import com.alibaba.dubbo.config.ReferenceConfig;
import com.alibaba.dubbo.config.spring.ServiceBean;
import com.zennerix.adsprod.facade.activity.ActivityService;
import com.zennerix.adsprod.facade.activity.InfoActivity;
import com.zennerix.adsprod.service.AdsProdServiceTestBase;

import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;

import redis.clients.jedis.Jedis;

/**
 * The deprecated Dubbo ActivityService (version 1.0.0) called by a consumer the way 002 calls it, with the activity
 * data in the activity Redis database.
 */
class ActivityServiceDubboTest extends AdsProdServiceTestBase {

    private static final String POSITION = "media9-2";

    @Autowired
    private ApplicationContext context;
    @Value("${activity.db}")
    private int activityDb;

    private ReferenceConfig<ActivityService> reference;

    @BeforeEach
    void activities() {
        // The base class flushes only its default database, so the activity data are rewritten
        // here each time. Each test uses a new user id, so this database, which is not flushed,
        // holds nothing for that user.
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.select(activityDb);
            jedis.hset("AD:ACTIVITY:BASIC:MSG", "801", "{\"activityid\":801,\"activityname\":\"Wheel\"}");
            jedis.hset("AD:ACTIVITY:BASIC:MSG", "802", "{\"activityid\":802,\"activityname\":\"Scratch\"}");
            jedis.hset("AD:ACTIVITY:BASIC:MSG", "800", "{\"activityid\":800,\"activityname\":\"Default\"}");
            jedis.set("AD:ACTIVITY:DEFAULT:ID", "800");
            jedis.del("AD:ACTIVITY:DEFAULT:MSG");
            jedis.set("AD:ACTIVITY:RANDOM:MSG:" + POSITION, "{\"801\":1,\"802\":1}");
        }
        // The provider is found among the context's Dubbo service beans by interface name, and its
        // first exported URL is used directly, so no registry is needed.
        ServiceBean<?> service = context.getBeansOfType(ServiceBean.class).values().stream()
                .filter(bean -> ActivityService.class.getName().equals(bean.getInterface()))
                .findFirst().get();
        String url = service.getExportedUrls().get(0).toIdentityString();
        reference = new ReferenceConfig<>();
        reference.setApplication(new ApplicationConfig("award-test-consumer"));
        reference.setInterface(ActivityService.class);
        reference.setVersion("1.0.0");
        reference.setUrl(url);
        reference.setTimeout(10000);
    }

    @AfterEach
    void destroy() {
        reference.destroy();
    }

    @Test
    void aUserIsNotGivenTheSameActivityTwiceInARow() {
        String uid = "u-" + UUID.randomUUID();

        InfoActivity first = reference.get().getActivity(uid, POSITION);
        InfoActivity second = reference.get().getActivity(uid, POSITION);

        // Only 801 and 802 are weighted, so two different ids in a row show that the second call
        // avoided the first call's activity.
        assertNotEquals(first.getActivityid(), second.getActivityid());
    }

    @Test
    void aPositionWithoutWeightsGetsTheDefaultActivity() {
        // A position with no weights key must fall back to the id stored as the default, 800.
        InfoActivity activity = reference.get().getActivity("u-" + UUID.randomUUID(), "no-such-position");

        assertEquals(800L, activity.getActivityid());
    }
}
