/*
 * Starts the whole timer application against local MariaDB and Redis and a fake adsprod service,
 * then checks the status refresh and material CTR jobs by their effects. Tests write tickets and
 * Redis keys and trigger a job, either by its schedule or through a /manual endpoint. They then
 * read what the application produced: status updates recorded by the fake service, or the CTR
 * result in Redis. Static maps feed the fake service's answers and collect the updates.
 */
package com.zennerix.adsprod.timer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * The program as it starts, against the local MariaDB (tickets 1301xxx, removed afterwards), the local Redis (its own
 * database 11; the position materials in database 0 and the material history in database 3, as the job reads them
 * there, field/position 1398-1399 only) and a fake adsprod-service (random port) that answers balances and timeline
 * spend and records the status updates. Jobs run every second.
 */
@SpringBootTest(classes = AdsProdTimerApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "spring.application.name=adsprod-timer-test",
        "warcar.redis.default.database=11",
        "scheduling.job.fixed-delay=1000"})
class TimerJobsTest {

    // Maps advertiser id to the balance body; an advertiser missing here gets an empty answer.
    private static final Map<String, String> BALANCES = new HashMap<>();
    // Maps ticket id to the timeline spend body; a missing ticket gets "0".
    private static final Map<String, String> TIMELINE_SPEND = new HashMap<>();
    /** ticket id -> "status/reason" of the last updateTicketStatus call */
    private static final Map<String, String> UPDATES = new ConcurrentHashMap<>();
    // Created and started when the class loads, before the Spring context, so its port is known
    // when the properties are resolved.
    private static final HttpServer ADSPROD_SERVICE = fakeAdsprodService();

    @Autowired
    private TestRestTemplate rest;
    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private JedisPool jedisPool;

    @DynamicPropertySource
    static void adsprodService(DynamicPropertyRegistry registry) {
        // Points the simple discovery client's adsprod-service instance at the fake server, so the
        // Feign calls reach it.
        registry.add("spring.cloud.discovery.client.simple.instances.adsprod-service[0].uri",
                () -> "http://localhost:" + ADSPROD_SERVICE.getAddress().getPort());
    }

    @Test
    void scheduledStatusRefreshPausesExpiredTicket() throws Exception {
        // The ticket is valid from nine days ago to yesterday and has status 1, so it has run out.
        // No manual call is made, so the update must come from the scheduled job within the await
        // window of about 20 seconds.
        ticket(1301001, 1, 1, 0, 1, 13002, 100, "CURDATE() - INTERVAL 9 DAY", "CURDATE() - INTERVAL 1 DAY");

        assertEquals("2/4", await(() -> UPDATES.get("1301001")));
    }

    @Test
    void manualStatusRefreshAppliesTheStatusRules() {
        BALANCES.put("13002", "500");
        TIMELINE_SPEND.put("1301015", "100");
        TIMELINE_SPEND.put("1301016", "10");
        ticket(1301010, 1, 99, 0, 1, 13002, 100, "CURDATE() - INTERVAL 9 DAY", "CURDATE() - INTERVAL 1 DAY"); // deleted
        ticket(1301012, 1, 2, 3, 1, 13001, 100, "CURDATE()", "CURDATE() + INTERVAL 9 DAY"); // start day, CPC, no balance
        ticket(1301013, 1, 2, 3, 1, 13002, 100, "CURDATE()", "CURDATE() + INTERVAL 9 DAY"); // start day, CPC, balance
        ticket(1301014, 1, 2, 3, 2, 13001, 0, "CURDATE()", "CURDATE() + INTERVAL 9 DAY");   // start day, CPA, no budget
        ticket(1301015, 1, 1, 0, 1, 13002, 100, "CURDATE()", "CURDATE() + INTERVAL 9 DAY"); // timeline spent
        ticket(1301016, 1, 2, 5, 1, 13002, 100, "CURDATE()", "CURDATE() + INTERVAL 9 DAY"); // timeline left again
        ticket(1301017, 1, 1, 0, 1, 13002, 100, "CURDATE()", "CURDATE() + INTERVAL 9 DAY"); // timeline not covering now
        ticket(1301018, 4, 1, 0, 1, 13002, 100, "CURDATE()", "CURDATE() + INTERVAL 9 DAY"); // single codes, none left
        ticket(1301019, 4, 1, 0, 1, 13002, 100, "CURDATE()", "CURDATE() + INTERVAL 9 DAY"); // limited number, 1 left
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.set("AD:FILTER:TIMELINE:1301015", timeline(0, 24));
            jedis.set("AD:FILTER:TIMELINE:1301016", timeline(0, 24));
            jedis.set("AD:FILTER:TIMELINE:1301017", timeline(0, 0));
            jedis.set("AD:TICKET:COUPONSINFO:1301018", "{\"useType\":1}");
            jedis.set("AD:TICKET:COUPONSINFO:1301019", "{\"useType\":4,\"codeLimitNum\":3}");
            jedis.hset("AD:TICKET:1301019:COUPONS:TYPE:2", "c1", "1");
            jedis.hset("AD:TICKET:1301019:COUPONS:TYPE:3", "c2", "1");
        }

        // The updates are checked right after the answer, with no waiting, so the manual run must
        // have finished its calls by the time it answers.
        assertEquals("success", rest.getForObject("/manual/status_refresh", String.class));

        assertFalse(UPDATES.containsKey("1301010"));
        // Advertiser 13001 has no balance entry, so the fake answers with an empty body; 13002 has
        // 500, which gives ticket 1301013 status 1 with reason 0.
        assertEquals("2/2", UPDATES.get("1301012"));
        assertEquals("1/0", UPDATES.get("1301013"));
        assertEquals("2/1", UPDATES.get("1301014"));
        // 1301015 spent 100 against the window limit of 100 and gets 2/5. 1301016 spent 10,
        // leaving 90, and goes from 2/5 back to 1/0.
        assertEquals("2/5", UPDATES.get("1301015"));
        assertEquals("1/0", UPDATES.get("1301016"));
        assertEquals("2/5", UPDATES.get("1301017"));
        assertEquals("2/6", UPDATES.get("1301018"));
        // Ticket 1301019 allows 3 codes and has two, one in each type hash, so its status is left
        // alone.
        assertFalse(UPDATES.containsKey("1301019"));
    }

    @Test
    void manualMaterialCtrKeepsTheBestMaterialOfEachTicket() throws Exception {
        jdbc.update("INSERT INTO ad_ticket_direct_material (ticket_id, material_id, size) VALUES "
                + "(1301101, 501, '640x100'), (1301101, 502, '640x100'), (1301101, 503, '640x100')");
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.hset("AD:DIRECT:POSITION:TICKET", "1399", "[\"1301101_640x100\"]");
            // Counter values are read as views-clicks: 6 clicks over 200 views gives 0.03.
            jedis.hset("AD:COUNTER:ASSETS:2H:1399", "501", "200-6");  // 0.03
            jedis.hset("AD:COUNTER:ASSETS:2H:1399", "502", "50-40");  // too few views: 24 h
            // For 502 the two-hour count of 50 views is too few, so the 24-hour count is used: 20
            // over 400 gives 0.05.
            jedis.hset("AD:COUNTER:ASSETS:24H:1399", "502", "400-20"); // 0.05
            // The history counters sit in database 3, where 30 clicks over 300 views gives 0.1,
            // the best of the three. The position's material list is then written in database 0.
            jedis.select(3);                                          // 503: history 0.1
            jedis.hset("AD:DIRECT:TICKET:MATERIAL:VIEW:1399", "503", "300");
            jedis.hset("AD:DIRECT:TICKET:MATERIAL:CLICK:1399", "503", "30");
            jedis.select(0);
            jedis.hset("AD:DIRECT:POSITION:MATERIAL", "1399", "[{\"id\":501},{\"id\":502},{\"id\":503}]");
        }

        assertEquals("Success", rest.getForObject("/manual/materialCtr", String.class));

        // The result is polled rather than read once. The field is the ticket id, and only
        // material 503 is kept.
        assertEquals("[{\"id\":503}]", await(() -> {
            try (Jedis jedis = jedisPool.getResource()) {
                return jedis.hget("AD:DIRECT:POSITION:MATERIAL:CTR:1399", "1301101");
            }
        }));
    }

    @Test
    void failedManualRunAnswersFailed500() {
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.select(0);
            // A value that is not JSON makes the run fail, and the endpoint answers with an error
            // object instead of Success.
            jedis.hset("AD:DIRECT:POSITION:MATERIAL", "1398", "not json");
        }

        JSONObject answer = JSON.parseObject(rest.getForObject("/manual/materialCtr", String.class));

        assertFalse(answer.getBooleanValue("success"));
        assertEquals("500", answer.getString("code"));
        assertTrue(answer.containsKey("message"));
    }

    @AfterEach
    void removeData() {
        // Rows are removed by the test id range 1301000 to 1301999, which covers every ticket and
        // material row the tests insert.
        jdbc.update("DELETE FROM ad_ticket WHERE id BETWEEN 1301000 AND 1301999");
        jdbc.update("DELETE FROM ad_ticket_direct_material WHERE ticket_id BETWEEN 1301000 AND 1301999");
        try (Jedis jedis = jedisPool.getResource()) {
            // flushDB clears the test database 11 selected by default; in databases 3 and 0 only
            // the keys and fields written here are removed.
            jedis.flushDB();
            jedis.select(3);
            jedis.del("AD:DIRECT:TICKET:MATERIAL:VIEW:1399", "AD:DIRECT:TICKET:MATERIAL:CLICK:1399");
            jedis.select(0);
            jedis.hdel("AD:DIRECT:POSITION:MATERIAL", "1398", "1399");
        }
    }

    @AfterAll
    static void stopAdsprodService() {
        ADSPROD_SERVICE.stop(0);
    }

    private void ticket(long id, int type, int status, int pauseReason, int settleType, long advertiser, int budgetDaily,
                        String validStart, String validEnd) {
        // The two dates are pasted in as SQL expressions, not bound values, so the database
        // computes them from its current date, e.g. CURDATE() - INTERVAL 1 DAY for yesterday.
        jdbc.update("INSERT INTO ad_ticket (id, advertiser, type, status, pause_reason, settle_type, budget_daily, "
                + "valid_start_date, valid_end_date) VALUES (?, ?, ?, ?, ?, ?, ?, " + validStart + ", " + validEnd + ")",
                id, advertiser, type, status, pauseReason, settleType, budgetDaily);
    }

    private static String timeline(int startHour, int endHour) {
        // timeline(0, 24) gives {"ruleValue":"[{\"startHour\":0,\"endHour\":24,\"limit\":100}]"}:
        // the rule list is itself a JSON string inside the outer object.
        return "{\"ruleValue\":\"[{\\\"startHour\\\":" + startHour + ",\\\"endHour\\\":" + endHour + ",\\\"limit\\\":100}]\"}";
    }

    private static <T> T await(Supplier<T> value) throws InterruptedException {
        // Makes up to 100 checks 200 ms apart, about 20 seconds in all. If the value is still
        // null, null is returned and the caller's assertion fails.
        for (int i = 0; i < 100 && value.get() == null; i++) {
            Thread.sleep(200);
        }
        return value.get();
    }

    private static HttpServer fakeAdsprodService() {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            server.createContext("/", exchange -> {
                Map<String, String> query = new HashMap<>();
                for (String pair : exchange.getRequestURI().getQuery().split("&")) {
                    query.put(pair.split("=")[0], pair.split("=")[1]);
                }
                String path = exchange.getRequestURI().getPath();
                String body = "";
                if (path.endsWith("/getAdvertiserBalance")) {
                    body = BALANCES.getOrDefault(query.get("advertiserId"), "");
                } else if (path.endsWith("/getBudgetOfTimeline")) {
                    body = TIMELINE_SPEND.getOrDefault(query.get("ticketId"), "0");
                } else if (path.endsWith("/updateTicketStatus")) {
                    UPDATES.put(query.get("ticketId"), query.get("status") + "/" + query.get("reason"));
                    body = "true";
                }
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                // An empty body is announced with length -1, which sends no response body at all;
                // unknown paths also get an empty 200 answer.
                exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
            server.start();
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
