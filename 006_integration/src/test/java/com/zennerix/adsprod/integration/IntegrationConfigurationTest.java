/*
 * Boots a Spring context holding only IntegrationConfiguration plus auto-configuration, and uses
 * simple-discovery properties to point the adsmanager and activities names at a local JDK
 * HttpServer. It then checks that service calls reach that server and that its canned answers are
 * read back. The server starts in a static initializer, records every request line in REQUESTS,
 * and picks its answer from the path and query. The tests can therefore assert both what was sent
 * and how the reply was mapped.
 */
package com.zennerix.adsprod.integration;

import com.zennerix.adsprod.integration.activity.ActivitiesService;
import com.zennerix.adsprod.integration.adsmanager.AdsmanagerService;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Import;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The services of this module as a program wires them (IntegrationConfiguration, Feign clients found by name through
 * simple discovery), against one local HTTP end that plays adsmanager and activities.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.NONE, properties = {
        "spring.cloud.loadbalancer.ribbon.enabled=false",
        "spring.main.allow-bean-definition-overriding=true"})
class IntegrationConfigurationTest {

    // Request lines are added on the server's handler thread and read on the test thread, hence a
    // thread-safe list; it is never cleared, so assertions search it with anyMatch rather than by
    // position.
    private static final List<String> REQUESTS = new CopyOnWriteArrayList<>();
    // Started during class initialization, so its ephemeral port is already known when the
    // discovery properties are resolved for the context.
    private static final HttpServer OUTSIDE = start();

    @SpringBootConfiguration
    @EnableAutoConfiguration
    @Import(IntegrationConfiguration.class)
    static class Config {
    }

    @DynamicPropertySource
    static void outsideServices(DynamicPropertyRegistry registry) {
        // Both service names map to the same port, and the handler tells the two apart only by
        // path.
        String uri = "http://localhost:" + OUTSIDE.getAddress().getPort();
        registry.add("spring.cloud.discovery.client.simple.instances.adsmanager[0].uri", () -> uri);
        registry.add("spring.cloud.discovery.client.simple.instances.activities[0].uri", () -> uri);
    }

    @Autowired
    private AdsmanagerService adsmanagerService;

    @Autowired
    private ActivitiesService activitiesService;

    @Test
    void ticketStatusIsToldToAdsmanagerAndItsAnswerRead() {
        // Ticket 12 is answered with success true, and the id, reason and status must all appear
        // as query parameters of a POST to /adsmanager/updateAdTicket.
        assertTrue(adsmanagerService.updateAdTicket(BigInteger.valueOf(12), (byte) 2, 4));
        assertTrue(REQUESTS.stream().anyMatch(r -> r.startsWith("POST /adsmanager/updateAdTicket?")
                && r.contains("id=12") && r.contains("reason=4") && r.contains("status=2")));
        // The fake answers success false for id=13, so the wrapper has to return false rather than
        // merely report that the call went through.
        assertFalse(adsmanagerService.updateAdTicket(BigInteger.valueOf(13), (byte) 1, 0));
    }

    @Test
    void joinsStockAndActivityComeFromTheActivitiesService() {
        // The fake returns the bare body 2 for join counts and answers stock true only for
        // awardId=70, so award 71 yields false; any other path gets the Spring activity JSON.
        assertEquals(2, activitiesService.findUserJoinTimes("u1", "p1", "7"));
        assertTrue(activitiesService.subAwardAmount(7L, 70L));
        assertFalse(activitiesService.subAwardAmount(7L, 71L));
        assertEquals("Spring", activitiesService.getActMsg("7").getActivityname());
    }

    @AfterAll
    static void stop() {
        OUTSIDE.stop(0);
    }

    private static HttpServer start() {
        try {
            // Port 0 lets the OS pick a free port, and binding to the loopback address keeps the
            // server local.
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String request = exchange.getRequestMethod() + " " + exchange.getRequestURI();
                REQUESTS.add(request);
                String body;
                if (request.contains("/adsmanager/")) {
                    body = "{\"success\":" + !request.contains("id=13") + "}";
                } else if (request.contains("/findUserJoinTimes")) {
                    body = "2";
                } else if (request.contains("/subAwardAmount")) {
                    body = String.valueOf(request.contains("awardId=70"));
                } else {
                    body = "{\"activityid\":7,\"activityname\":\"Spring\"}";
                }
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                // The length passed is the byte count rather than the character count, so the body
                // length stays right for non-ASCII text.
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
            server.start();
            return server;
        } catch (IOException e) {
            // Wrapped as unchecked because a static field initializer cannot throw a checked
            // exception.
            throw new IllegalStateException(e);
        }
    }
}
