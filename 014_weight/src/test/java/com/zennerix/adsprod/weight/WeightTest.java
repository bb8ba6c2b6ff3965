/*
 * Drives the running application end to end and checks the weight hashes, ARPU answers, hourly
 * Mongo records and Kafka line that it produces. Static setup in data() starts the fake ticket
 * endpoints and seeds Redis and Mongo, and restore() undoes the Redis changes and stops both
 * servers. Tests 1 to 3 carry @Order and run before the unordered ones, so the first test still
 * sees the run that starts with the program before later tests clear or rewrite the weight hashes.
 * The other tests call the scheduler bean directly, over HTTP or by reflection, and compare
 * numbers regardless of BigDecimal scale.
 */
package com.zennerix.adsprod.weight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mongodb.MongoClient;
import com.mongodb.client.MongoDatabase;
import com.sun.net.httpserver.HttpServer;
import com.zennerix.adsprod.weight.kafka.KafkaSender;
import com.zennerix.adsprod.weight.scheduler.WeightCalculateScheduler;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang.StringUtils;
import org.bson.Document;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.scheduling.config.FixedDelayTask;
import org.springframework.scheduling.config.ScheduledTaskHolder;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.util.ReflectionTestUtils;

import redis.clients.jedis.Jedis;

/**
 * The program as it starts, against an in-memory Mongo (random port), a fake adsprod-service answering its
 * /ticketService contract (random port), the local Redis (database 9; the 6-hour positions live in database 3, as the
 * code reads them there, and are restored afterwards) and the local Kafka.
 */
@SpringBootTest(classes = AdsProdWeightApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "spring.application.name=adsprod-weight-test",
        "warcar.redis.default.database=9",
        "adsprod.weight.kafka.topic=ADSPROD_WEIGHT_HOUR_TEST",
        "adsprod.weight.kafka.group.id=adsprod-weight-test"})
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
@ExtendWith(OutputCaptureExtension.class)
class WeightTest {

    // Must equal the Redis database given in the test properties, because the helpers read the
    // weights that the program writes there.
    private static final int DB = 9;
    // These are the two positions stored in the 6-hour position list, and their AD:WEIGHT:TICKET
    // hashes are what most assertions read.
    private static final String P1 = "tk1-1";
    private static final String P2 = "tk2-2";
    // This key lives in database 3, not DB; data() saves its earlier value, and restore() puts
    // that value back or deletes the key.
    private static final String POSITIONS_6H = "AD:TEMP:POSITIONS:6H";

    private static final MongoServer MONGO = new MongoServer(new MemoryBackend());
    // Bound in the static initializer, so the port is known before the Spring context starts and
    // can be handed over as a dynamic property.
    private static final InetSocketAddress MONGO_ADDRESS = MONGO.bind();
    private static HttpServer adsprodService;
    // Null when the 6-hour key did not exist before the run; restore() then deletes the key
    // instead of setting it.
    private static String positionsBefore;

    // tickets of the fake adsprod-service
    private static final Map<String, String> TICKETS = new HashMap<>();

    static {
        // Settle type and ocpc choose the branch each ticket takes in weightFormulaBranches; only
        // 101, 103 and 106 carry a price, 104 and 105 use a domain with no ARPU hash, and 107 has
        // no settleType.
        TICKETS.put("101", "{\"id\":101,\"settleType\":1,\"ocpc\":false,\"price\":200,\"domainCode\":\"d1\"}"); // CPC
        TICKETS.put("102", "{\"id\":102,\"settleType\":2,\"ocpc\":false,\"domainCode\":\"d1\"}");               // CPA
        TICKETS.put("103", "{\"id\":103,\"settleType\":1,\"ocpc\":true,\"price\":500,\"domainCode\":\"d2\"}");  // OCPC
        TICKETS.put("104", "{\"id\":104,\"settleType\":2,\"ocpc\":false,\"domainCode\":\"none\"}");
        TICKETS.put("105", "{\"id\":105,\"settleType\":1,\"ocpc\":true,\"domainCode\":\"none\"}");
        TICKETS.put("106", "{\"id\":106,\"settleType\":1,\"ocpc\":false,\"price\":100,\"domainCode\":\"d1\"}"); // CPC
        TICKETS.put("107", "{\"id\":107,\"ocpc\":true,\"domainCode\":\"d1\"}"); // no settle type
    }

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private ScheduledTaskHolder scheduledTaskHolder;

    @Autowired
    private WeightCalculateScheduler weightCalculateScheduler;

    @DynamicPropertySource
    static void properties(DynamicPropertyRegistry registry) {
        // The service URI is given as a supplier, so adsprodService is read only when the property
        // is resolved, not when this method runs.
        registry.add("spring.data.mongodb.primary.port", MONGO_ADDRESS::getPort);
        registry.add("spring.cloud.discovery.client.simple.instances.adsprod-service[0].uri",
                () -> "http://localhost:" + adsprodService.getAddress().getPort());
    }

    @BeforeAll
    static void data() throws Exception {
        // Port 0 lets the system pick a free port, and backlog 0 means the system default.
        adsprodService = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        adsprodService.createContext("/ticketService/getAllTickets", x -> answer(x, "[" + String.join(",", TICKETS.values()) + "]"));
        // A query such as ticketId=105 is reduced to 105; an unknown id yields an empty body,
        // which answer() sends as no body at all.
        adsprodService.createContext("/ticketService/getTicket",
                x -> answer(x, TICKETS.getOrDefault(x.getRequestURI().getQuery().replace("ticketId=", ""), "")));
        adsprodService.start();

        try (Jedis jedis = new Jedis("127.0.0.1", 6379)) {
            // Select database 3 first to save and replace the 6-hour positions, then switch to DB
            // for all the other seed data.
            jedis.select(3);
            positionsBefore = jedis.get(POSITIONS_6H);
            jedis.set(POSITIONS_6H, P1 + "," + P2);
            jedis.select(DB);
            // Flushing DB removes weights left by earlier runs, which would otherwise distort the
            // hash sizes the ordered tests count.
            jedis.flushDB();
            // available tickets (standaloneCost: 20 % for 101, none for 106)
            jedis.hset("AD:TICKET:AVAILABLE", "101", "{\"id\":101,\"standaloneCost\":20.0}");
            jedis.hset("AD:TICKET:AVAILABLE", "106", "{\"id\":106}");
            // Ticket factor 1.5 and P1's position factor 0.8 enter 101's weights; 106 has neither,
            // so its expected 3 contains no such factor.
            jedis.set("AD:WEIGHT:TICKET_MIF:101:null", "1.5");
            jedis.hset("AD:WEIGHT:POSITION_MIF:" + P1, "101", "0.8");
            // The group price 300 at P2 is the price that the formula test expects to replace
            // 101's own price of 200 there.
            jedis.hset("AD:FILTER:POSITION_GROUP:101", P2, "{\"groupId\":\"g1\",\"price\":300,\"limit\":1000}");
            // default ARPU per domain and type (the "old" Redis is the same database here)
            jedis.hset("AD:WEIGHT:ARPU:DOMAIN:d1", "1", "0.3");
            jedis.hset("AD:WEIGHT:ARPU:DOMAIN:d1", "2", "0.05");
            jedis.hset("AD:WEIGHT:ARPU:DOMAIN:d2", "3", "0.07");
        }

        try (MongoClient client = new MongoClient(MONGO_ADDRESS.getHostString(), MONGO_ADDRESS.getPort())) {
            MongoDatabase db = client.getDatabase("adsprod");
            // P1 gets rows for tickets 101 to 105 and P2 gets rows for 101 and 102; adding 106,
            // generated for each 6-hour position from the available tickets, gives the 6 and 3
            // weights the ordered tests count, and 107's position tk3-3 lies outside the 6-hour
            // list.
            db.getCollection("ad_certificate_cpc_narpu_hour_stat").insertMany(java.util.Arrays.asList(
                    narpu(101, P1, 0, null, "0.5"),
                    narpu(101, P2, 1, null, "0.5"),
                    narpu(102, P1, 0, "0.04", null),
                    narpu(102, P2, 2, null, null),
                    narpu(103, P1, 2, null, null),
                    narpu(104, P1, 1, null, null),
                    narpu(105, P1, 1, null, null),
                    narpu(107, "tk3-3", 1, null, null)));
            // This is the only two-day ARPU row, giving 0.06 for ticket 102.
            db.getCollection("ad_certificate_arpu_two_days_stat").insertOne(new Document("certificate_id", "102").append("arpu", 0.06));
        }
    }

    @AfterAll
    static void restore() {
        try (Jedis jedis = new Jedis("127.0.0.1", 6379)) {
            jedis.select(3);
            if (positionsBefore == null) {
                // With no earlier value to restore, deleting the key leaves Redis as the run found
                // it.
                jedis.del(POSITIONS_6H);
            } else {
                jedis.set(POSITIONS_6H, positionsBefore);
            }
            jedis.select(DB);
            jedis.flushDB();
        }
        adsprodService.stop(0);
        // shutdownNow drops the in-memory data, so nothing seeded here outlives the class.
        MONGO.shutdownNow();
    }

    // narpu is stored as a string or null; click_rate goes from string through BigDecimal to a
    // BSON double, and a null click_rate stays null.
    private static Document narpu(int ticketId, String position, int type, String narpu, String clickRate) {
        // certificate_id as a string: the form the program's BigInteger query (getTicketArpu) matches
        return new Document("certificate_id", String.valueOf(ticketId)).append("positionid", position).append("type", type)
                .append("narpu", narpu).append("click_rate", clickRate == null ? null : new BigDecimal(clickRate).doubleValue());
    }

    private static void answer(com.sun.net.httpserver.HttpExchange exchange, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        // For HttpServer, a length of -1 means no response body, so an empty answer (an unknown
        // ticket) is sent without a body.
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        // Closing the body stream ends the exchange; without it the client would wait for more
        // data.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> weights(String position) {
        try (Jedis jedis = new Jedis("127.0.0.1", 6379)) {
            jedis.select(DB);
            // Jedis gives an empty map when the hash is absent, so the polling loops read a size
            // of 0 until the first write.
            return jedis.hgetAll("AD:WEIGHT:TICKET:" + position);
        }
    }

    private static void clearWeights() {
        try (Jedis jedis = new Jedis("127.0.0.1", 6379)) {
            jedis.select(DB);
            // Deleting both hashes means the counts that follow come only from the call under
            // test.
            jedis.del("AD:WEIGHT:TICKET:" + P1, "AD:WEIGHT:TICKET:" + P2);
        }
    }

    private static void assertWeight(String expected, String position, String ticketId) {
        String actual = weights(position).get(ticketId);
        // compareTo ignores scale, so 3 matches 3.00; the null check comes first, so a missing
        // weight fails with the message rather than a NullPointerException.
        assertTrue(actual != null && new BigDecimal(expected).compareTo(new BigDecimal(actual)) == 0,
                "weight of " + ticketId + " at " + position + ": expected " + expected + " but was " + actual);
    }

    @Test
    @Order(1)
    void scheduledRunWritesWeightsOfBothPositions() throws InterruptedException {
        // FixedDelayTask intervals are in milliseconds, so 300000 is a 5-minute delay between
        // runs.
        assertTrue(scheduledTaskHolder.getScheduledTasks().stream()
                .anyMatch(t -> t.getTask() instanceof FixedDelayTask && ((FixedDelayTask) t.getTask()).getInterval() == 300000L));
        // the first fixed-delay run starts with the program
        for (int i = 0; i < 100 && weights(P2).size() < 3; i++) {
            // Polls at most 100 times 200 ms, about 20 seconds, until P2 holds its three weights,
            // and only then counts P1.
            Thread.sleep(200);
        }
        assertEquals(6, weights(P1).size());
        assertEquals(3, weights(P2).size());
    }

    @Test
    @Order(2)
    void manualWeightCalculateWritesWeights() {
        clearWeights();
        // The manual endpoint answers a map whose code is the string 200 once its run has written
        // the weights counted below.
        assertEquals("200", rest.getForObject("/manual/weightCalculate", Map.class).get("code"));
        assertEquals(6, weights(P1).size());
        assertEquals(3, weights(P2).size());
    }

    @Test
    @Order(3)
    void testScheduleWritesWeights() {
        clearWeights();
        assertEquals(Boolean.TRUE, rest.getForObject("/test/schedule", Boolean.class));
        // Only P2's three weights are checked after this endpoint.
        assertEquals(3, weights(P2).size());
    }

    @Test
    void manualTestSendsHourLineWhichTheReceiverLogs(CapturedOutput output) throws InterruptedException {
        assertEquals("200", rest.getForObject("/manual/test", Map.class).get("code"));
        // "www|ad-1|1|" then 51 empty fields, as the KafkaReceiver prints it (body in base64)
        String body = java.util.Base64.getEncoder().encodeToString(("www|ad-1|1" + StringUtils.repeat("|", 51))
                .getBytes(StandardCharsets.UTF_8));
        // Waits at most 150 times 200 ms, about 30 seconds, for the receiver to log the encoded
        // line.
        for (int i = 0; i < 150 && !output.getOut().contains(body); i++) {
            Thread.sleep(200);
        }
        assertTrue(output.getOut().contains("\"body\":\"" + body + "\""));
        assertTrue(output.getOut().contains("\"topic\":\"ADSPROD_WEIGHT_HOUR_TEST\""));
        // The expectation uses the same pattern and default time zone as the formatted output, so
        // the check holds in any zone.
        StringBuilder line = new StringBuilder(); // a Date field is written as its own value
        KafkaSender.append(line, new java.util.Date(0), '|');
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new java.util.Date(0)) + "|", line.toString());
    }

    @Test
    void ticketArpuOfEachNarpuType() {
        weightCalculateScheduler.schedule(); // writes the two-day ARPU of 102 to AD:ARPU:TICKET:102
        String url = "/ticketArpuService/getTicketArpu?ticketId={t}&positionId={p}";
        assertEquals(0, new BigDecimal("0.06").compareTo(rest.getForObject(url, BigDecimal.class, 102, P2))); // type 2: two-day ARPU
        assertEquals(0, new BigDecimal("0.04").compareTo(rest.getForObject(url, BigDecimal.class, 102, P1))); // type 0: narpu
        assertEquals(0, new BigDecimal("0.3").compareTo(rest.getForObject(url, BigDecimal.class, 101, P2)));  // type 1: default
        assertEquals(0, new BigDecimal("0.05").compareTo(rest.getForObject(url, BigDecimal.class, 102, "x"))); // no row: default
    }

    @Test
    void weightFormulaBranches() {
        // Traced for 101 at P1: 200 × 100 = 20000, × click_rate 0.5 = 10000, × 1.5 = 15000, × 0.8
        // = 12000, × (1 − 20/100) = 9600, / 1000 = 9.6.
        weightCalculateScheduler.schedule();
        // CPC: price * 100 * click_rate * mif(1.5) * position mif(0.8) * (1 - 20/100) / 1000
        assertWeight("9.6", P1, "101");
        // CPC, type 1: default ARPU of domain d1 / type "1" (0.3) instead of click_rate; group price 300 replaces 200
        assertWeight("10.8", P2, "101");
        // CPC, generated row (available ticket x 6-hour position): default ARPU 0.3, price 100, no standalone cost
        assertWeight("3", P1, "106");
        // P2 gets the same 3 as P1, since neither position has a factor for 106: 100 × 100 × 0.3 /
        // 1000 = 3.
        assertWeight("3", P2, "106");
        // other settle types: ARPU * 100 * mif * position mif * cost factor
        assertWeight("4", P1, "102");  // type 0: narpu 0.04
        // 0.06 × 100 = 6; 102 has no ticket or position factor in Redis, so nothing else scales
        // it.
        assertWeight("6", P2, "102");  // type 2: two-day ARPU 0.06
        assertWeight("7", P1, "103");  // type 2 without two-day ARPU: default of OCPC ("3") in domain d2, 0.07
        assertWeight("2", P1, "104");  // type 1, no domain ARPU, settle type 2: 0.02
        assertWeight("10", P1, "105"); // type 1, no domain ARPU, other settle type: 0.1
        // 0.05 × 100 = 5, with no price and no division by 1000, unlike the CPC rows.
        assertWeight("5", "tk3-3", "107"); // no settle type: read as "2", default ARPU of d1 / "2", 0.05
    }

    @Test
    void hourlyRecordInTheLastFiveMinutesOfAnHour() throws Exception {
        BigInteger ticket = BigInteger.valueOf(101);
        // 10:57 plus the five minutes passed as the last argument of record falls in hour 11, the
        // weight_11 field the test expects.
        LocalDateTime at1057 = LocalDateTime.of(2020, 1, 1, 10, 57);
        // 23:57 plus five minutes crosses midnight, so the test expects the weight in both the
        // day's weight_24 and the next day's weight_0.
        LocalDateTime at2357 = LocalDateTime.of(2020, 1, 1, 23, 57);
        record(ticket, new BigDecimal("1.5"), "first", at1057);
        record(ticket, new BigDecimal("2.5"), "second", at1057); // same hour again: updated, not added
        record(ticket, new BigDecimal("3.5"), "midnight", at2357);
        // 23:58 plus five minutes is still the first hour of the next day, so this run must update
        // the same record and keep both counts at 1.
        record(ticket, new BigDecimal("3.5"), "midnight", at2357.plusMinutes(1)); // second run before midnight
        try (MongoClient client = new MongoClient(MONGO_ADDRESS.getHostString(), MONGO_ADDRESS.getPort())) {
            MongoDatabase db = client.getDatabase("adsprod");
            // Each day has its own collection, named with the day as yyyyMMdd, and the two
            // same-hour calls must leave a single document.
            assertEquals(1, db.getCollection("ad_certificate_weight_d_stat_20200101").countDocuments());
            Document day = db.getCollection("ad_certificate_weight_d_stat_20200101").find().first();
            assertEquals("tk2", day.get("appkey"));
            assertEquals("ad-2", day.get("business"));
            // Mongo returns the field as a Double, which equals the boxed 2.5; the value from the
            // later same-hour call has replaced the first.
            assertEquals(2.5, day.get("weight_11"));
            assertEquals("second", day.get("weight_11_calculate"));
            assertEquals(3.5, day.get("weight_24")); // rollover: yesterday's weight_24 ...
            assertEquals(1, db.getCollection("ad_certificate_weight_d_stat_20200102").countDocuments());
            Document next = db.getCollection("ad_certificate_weight_d_stat_20200102").find().first();
            assertEquals(3.5, next.get("weight_0")); // ... and today's weight_0
        }
    }

    private void record(BigInteger ticket, BigDecimal weight, String calculate, LocalDateTime at) throws Exception {
        // Reflection reaches the private method of the scheduler bean, which returns a Future for
        // the write.
        Future<?> done = ReflectionTestUtils.invokeMethod(weightCalculateScheduler, "sendTicketPositionHourWeight2Mongo",
                ticket, P2, weight, calculate, new AtomicInteger(), at, at.plusMinutes(5));
        // get() blocks until the write finishes and rethrows a failure as ExecutionException, so
        // each record lands before the next call starts.
        done.get();
    }
}
