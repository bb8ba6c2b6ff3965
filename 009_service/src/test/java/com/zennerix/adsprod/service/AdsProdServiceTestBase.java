package com.zennerix.adsprod.service;

import com.zennerix.adsprod.common.pushable.CachePushableBus;
import com.zennerix.adsprod.service.award.OutsideFakes;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * adsprod-service as wired, on the local services: a random HTTP port, a free Dubbo port, its own Redis databases
 * (10, flushed before each test; activity db 13) and its own push and view topics. adsmanager is a recording fake on
 * a free port (the discovery entry "adsmanager" points at it): {@link #ADSMANAGER_CALLS} holds the query of each
 * call; the outside activities and pay services are {@link OutsideFakes}.
 * One context for all tests of the module: SceneServiceFactory's scene map is static, so a second context (other
 * settings, @MockBean) would leave the scene services of the last-started context serving every test.
 */
@SpringBootTest(classes = AdsProdApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "dubbo.protocol.port=-1", "warcar.redis.default.database=10", "activity.db=13",
        "adsprod.message.topic.cache-push=ADSPROD_SERVICE_CACHE_PUSH_TEST",
        "adsprod.message.topic.view=BXM_AD_VIEWTICKET_TEST"})
public abstract class AdsProdServiceTestBase {

    protected static final List<String> ADSMANAGER_CALLS = new CopyOnWriteArrayList<>();

    private static final HttpServer ADSMANAGER = adsmanager();

    @Autowired
    protected TestRestTemplate rest;
    @Autowired
    protected JedisPool jedisPool;
    @Autowired
    protected CachePushableBus cachePushableBus;

    @DynamicPropertySource
    static void adsmanagerUri(DynamicPropertyRegistry registry) {
        registry.add("spring.cloud.discovery.client.simple.instances.adsmanager[0].uri",
                () -> "http://localhost:" + ADSMANAGER.getAddress().getPort());
        registry.add("spring.cloud.discovery.client.simple.instances.activities[0].uri", OutsideFakes::uri);
        registry.add("spring.cloud.discovery.client.simple.instances.pay[0].uri", OutsideFakes::uri);
    }

    @BeforeEach
    void flushRedis() {
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.flushDB();
        }
        ADSMANAGER_CALLS.clear();
    }

    private static HttpServer adsmanager() {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/adsmanager/", exchange -> {
                ADSMANAGER_CALLS.add(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery());
                byte[] body = "{\"success\":true}".getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
