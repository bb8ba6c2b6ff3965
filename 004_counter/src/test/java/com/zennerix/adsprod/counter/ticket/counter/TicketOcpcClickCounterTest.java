/*
 * Integration test of the OCPC click counter. A static block exports a recording OcpcService over
 * Dubbo before Spring starts, and an in-memory MongoDB is bound and its url published. A random
 * Kafka topic is used for each run. One test seeds click and advertiser documents, sends one click
 * to the topic and waits for the counter to report it through Dubbo; the other feeds messages
 * straight into consume and expects no report in each filtered case.
 */
package com.zennerix.adsprod.counter.ticket.counter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.alibaba.dubbo.config.ApplicationConfig;
import com.alibaba.dubbo.config.ProtocolConfig;
import com.alibaba.dubbo.config.RegistryConfig;
import com.alibaba.dubbo.config.ServiceConfig;
import com.zennerix.adsprod.counter.CounterApplication;
import com.zennerix.adsprod.facade.ticket.OcpcService;
import com.zennerix.adsprod.facade.ticket.ocpc.OcpcRequest;
import com.zennerix.warcar.mq.Message;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringSerializer;
import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * The counter as CounterApplication wires it: click topic on the local Kafka, MongoDB in memory,
 * Redis db 11, and OcpcService exported over Dubbo on a free port by this test (it records calls).
 */
@SpringBootTest(classes = CounterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = "warcar.redis.default.database=11")
class TicketOcpcClickCounterTest {

    /**
     * A new topic for each run, so records left on the broker by earlier runs are not consumed.
     */
    private static final String TOPIC = "CLICK_" + UUID.randomUUID();
    private static final MongoServer MONGO = new MongoServer(new MemoryBackend());
    /**
     * The exported service adds each doValidClick request here; polling it is how the tests see
     * what the counter reported.
     */
    private static final BlockingQueue<OcpcRequest> CALLS = new LinkedBlockingQueue<>();

    static {
        // The static block runs at class load, before Spring builds the context and its Dubbo
        // reference, so the export and dubbo.reference.url are in place in time.
        int port;
        // Port 0 asks the OS for a free port; the socket is closed at once so that Dubbo can bind
        // the same port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        ServiceConfig<OcpcService> service = new ServiceConfig<>();
        service.setApplication(new ApplicationConfig("counter-test-ocpc"));
        // No registry: the counter reaches this provider only through the direct url set below.
        service.setRegistry(new RegistryConfig(RegistryConfig.NO_AVAILABLE));
        ProtocolConfig protocol = new ProtocolConfig("dubbo", port);
        protocol.setHost("vm");
        service.setProtocol(protocol);
        service.setInterface(OcpcService.class);
        // Dubbo matches a provider by interface and version, so the consumer must ask for 1.0.0 to
        // reach it.
        service.setVersion("1.0.0");
        // The JDK proxy records the first argument of doValidClick and returns null for every
        // method, so other OcpcService calls are accepted and ignored.
        service.setRef((OcpcService) Proxy.newProxyInstance(OcpcService.class.getClassLoader(),
                new Class<?>[]{OcpcService.class}, (proxy, method, args) -> {
                    if ("doValidClick".equals(method.getName())) {
                        CALLS.add((OcpcRequest) args[0]);
                    }
                    return null;
                }));
        service.export();
        // Read by Dubbo rather than Spring; points the counter's reference at the export above.
        System.setProperty("dubbo.reference.url", "dubbo://vm:" + port);
    }

    /**
     * Binding the Mongo server here yields a random port. The same url goes to the counter's own
     * Mongo setting and to Spring Data's, and the click topic is set to this run's topic.
     */
    @DynamicPropertySource
    static void properties(DynamicPropertyRegistry registry) {
        InetSocketAddress address = MONGO.bind();
        String url = "mongodb://127.0.0.1:" + address.getPort() + "/adsprod";
        registry.add("adsprod.counter.mongo.url", () -> url);
        registry.add("spring.data.mongodb.uri", () -> url);
        registry.add("adsprod.counter.topic.click", () -> TOPIC);
    }

    @Autowired
    private TicketOcpcClickCounter counter;

    @Autowired
    @Qualifier("mongoTemplate3")
    private MongoTemplate mongoTemplate;

    @Autowired
    private JedisPool jedisPool;

    /**
     * The hours are multiplied by a long constant, so the product is computed as a long.
     */
    private static Date hoursAgo(int hours) {
        return new Date(System.currentTimeMillis() - hours * 3600_000L);
    }

    /**
     * Builds a click in the request/returning shape: request carries the ticket id, position
     * ak-biz and the valid flag, and returning carries the ticket with its ocpc flag and a price
     * of 80.
     */
    private static String click(long ticketId, boolean ocpc, boolean valid) {
        return "{\"request\":{\"ticketId\":" + ticketId + ",\"position\":\"ak-biz\",\"valid\":" + valid + "},"
                + "\"returning\":{\"id\":" + ticketId + ",\"ocpc\":" + ocpc + ",\"price\":80}}";
    }

    @Test
    void countsAValidOcpcClickOfTheLast24Hours() throws Exception {
        // Three clicks for ticket 701 at ak/biz: 1 h ago, valid, offerprice 50; 23 h ago, invalid,
        // 70; 30 h ago, valid, 999. The expected consume of 120 is 50 + 70, so both clicks inside
        // 24 hours are summed whatever their valid flag, and the 30-hour click is left out.
        mongoTemplate.getCollection("countAwradmsgDetail2").insertMany(Arrays.asList(
                new Document("clicktime", hoursAgo(1)).append("appkey", "ak").append("business", "biz")
                        .append("preid", 701).append("modeltype", 7).append("valid", 1).append("offerprice", 50),
                new Document("clicktime", hoursAgo(23)).append("appkey", "ak").append("business", "biz")
                        .append("preid", 701).append("modeltype", 7).append("valid", 0).append("offerprice", 70),
                new Document("clicktime", hoursAgo(30)).append("appkey", "ak").append("business", "biz")
                        .append("preid", 701).append("modeltype", 7).append("valid", 1).append("offerprice", 999)));
        // Two advertiser records for ak/biz and certificate 701, 2 h and 30 h old; only the first
        // falls inside 24 hours.
        mongoTemplate.getCollection("countTicketAdvertiser2").insertMany(Arrays.asList(
                new Document("created", hoursAgo(2)).append("shotAppkey", "ak").append("shotBusiness", "biz")
                        .append("shotCertificateid", 701),
                new Document("created", hoursAgo(30)).append("shotAppkey", "ak").append("shotBusiness", "biz")
                        .append("shotCertificateid", 701)));

        // A plain producer to the local broker; get() blocks until the broker acknowledges the
        // record, before the producer is closed.
        Properties properties = new Properties();
        properties.put("bootstrap.servers", "127.0.0.1:9092");
        try (KafkaProducer<String, String> producer = new KafkaProducer<>(properties, new StringSerializer(), new StringSerializer())) {
            producer.send(new ProducerRecord<>(TOPIC, click(701, true, true))).get();
        }

        // Waits up to 60 seconds for the counter to consume the topic and call doValidClick; null
        // means no report arrived.
        OcpcRequest request = CALLS.poll(60, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals(701, request.getTicket().getId().intValue());
        // The position from the message is passed through unchanged; its parts match the appkey
        // and business of the seeded documents.
        assertEquals("ak-biz", request.getPosition());
        assertEquals(120L, request.getConsume());
        // A count of 1 matches both the single valid click and the single advertiser record inside
        // 24 hours.
        assertEquals(1L, request.getValidClickCount());
    }

    /**
     * Each row is a case that must not be reported: a ticket whose ocpc flag is false, a click
     * whose valid flag is false, and a valid OCPC click while AD:TMP:OCPC_DISCARD is set to true.
     */
    @ParameterizedTest
    @CsvSource({"not OCPC, false, true, false", "invalid click, true, false, false", "discard switch, true, true, true"})
    void reportsNothingFiltered(String name, boolean ocpc, boolean valid, boolean discard) throws Exception {
        try (Jedis jedis = jedisPool.getResource()) {
            if (discard) {
                jedis.set("AD:TMP:OCPC_DISCARD", "true");
            }
            // Calls consume directly rather than through Kafka, so the result does not wait on the
            // broker; the context argument is null.
            counter.consume(new Message(TOPIC, click(702, ocpc, valid).getBytes(StandardCharsets.UTF_8)), null);
            // One second with no call counts as nothing reported; the case name is the failure
            // message.
            assertNull(CALLS.poll(1, TimeUnit.SECONDS), name);
        } finally {
            try (Jedis jedis = jedisPool.getResource()) {
                jedis.del("AD:TMP:OCPC_DISCARD");
            }
        }
    }
}
