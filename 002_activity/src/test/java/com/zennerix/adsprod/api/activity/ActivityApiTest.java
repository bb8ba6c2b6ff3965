/*
 * End-to-end check of the activity application's /activity/get endpoint. A real adsprod-service
 * process is started and Dubbo is pointed at its port. Redis is then seeded with two activities
 * for one position and each user's seen list, and each user must be given the activity they have
 * not seen.
 */
package com.zennerix.adsprod.api.activity;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.zennerix.adsprod.service.http.AdsprodServiceProcess;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import redis.clients.jedis.Jedis;

/**
 * The activity API as wired (Dubbo reference, direct url) against the real adsprod-service's Dubbo export.
 * The first call into the freshly started service can outlast Dubbo's default one second, hence the longer timeout.
 */
@SpringBootTest(classes = ActivityApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = "dubbo.consumer.timeout=10000")
class ActivityApiTest {

    @Autowired
    private TestRestTemplate rest;

    /**
     * Runs while the Spring context is being built, before its beans exist, so the service is
     * already up and the Dubbo url set when the consumer reference is created.
     */
    @DynamicPropertySource
    static void adsprodService(DynamicPropertyRegistry registry) throws Exception {
        AdsprodServiceProcess.start();
        // read by Dubbo (as dubbo.properties' key), not by Spring
        System.setProperty("dubbo.reference.url", "dubbo://vm:" + AdsprodServiceProcess.dubboPort);
    }

    @Test
    void getPicksAnActivityTheUserHasNotSeen() {
        // Activity data lives in one Redis database and user records in another; select switches
        // between them on the same connection.
        try (Jedis jedis = new Jedis("127.0.0.1", 6379)) {
            jedis.select(AdsprodServiceProcess.ACTIVITY_DB);
            // Position media1-1 offers activities 7 and 8, with 50 each; the basic hash holds each
            // activity's JSON, name included, by id.
            jedis.set("AD:ACTIVITY:RANDOM:MSG:media1-1", "{\"7\":50,\"8\":50}");
            jedis.hset("AD:ACTIVITY:BASIC:MSG", "7", "{\"activityid\":7,\"activityname\":\"Spring draw\"}");
            jedis.hset("AD:ACTIVITY:BASIC:MSG", "8", "{\"activityid\":8,\"activityname\":\"Summer wheel\"}");
            jedis.select(AdsprodServiceProcess.REDIS_DB);
            // Alice has seen 7 and Bob has seen 8, so each is left with one unseen activity at
            // media1-1.
            jedis.set("AD:ACTIVITY:USER:RECORD:alice", "[7]");
            jedis.set("AD:ACTIVITY:USER:RECORD:bob", "[8]");
        }

        String alice = rest.getForObject("/activity/get?uid=alice&positionId=media1-1", String.class);
        String bob = rest.getForObject("/activity/get?uid=bob&positionId=media1-1", String.class);

        // Each user gets the name of the activity missing from their record: 8 for alice, 7 for
        // bob.
        assertEquals("Summer wheel", JSON.parseObject(alice).getString("activityname"));
        assertEquals("Spring draw", JSON.parseObject(bob).getString("activityname"));
    }
}
