package com.zennerix.adsprod.pushable;

import com.zennerix.adsprod.facade.media.Position;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.cache.Updater;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The application as started, on random ports, against the local Redis (database 9, used by these tests
 * only), ZooKeeper and Kafka (a topic of its own, so a running adsprod-pushable does not take the messages).
 * Two known positions, 9001 and 9002; the tickets' filter keys are cleared before each test.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "warcar.redis.default.database=9",
        "adsprod.message.topic.cache-push-for-ticket-position=ADSPROD_PUSHABLE_TICKET_POSITION_TEST"})
abstract class PushableTestBase {

    static final KeyGenerator WHITELIST = TicketKeyGenerator.Filter.getPositionDefinedWhiteList();
    static final KeyGenerator BLACKLIST = TicketKeyGenerator.Filter.getPositionDefinedBlackList();
    static final KeyGenerator WHITECONF = TicketKeyGenerator.Filter.getPositionDefinedWhiteConf();
    static final KeyGenerator BLACKCONF = TicketKeyGenerator.Filter.getPositionDefinedBlackConf();
    static final KeyGenerator UNDEFINED = TicketKeyGenerator.Filter.getPositionUndefined();

    @Autowired
    TestRestTemplate rest;
    @Autowired
    @Qualifier("jedisFetcher")
    Fetcher fetcher;
    @Autowired
    @Qualifier("jedisUpdater")
    Updater updater;

    @BeforeEach
    void positions() {
        for (KeyGenerator key : new KeyGenerator[]{WHITELIST, BLACKLIST, WHITECONF, BLACKCONF, UNDEFINED}) {
            updater.remove(key);
        }
        updater.remove(TicketKeyGenerator.Media.getPositions());
        updater.hupdate(TicketKeyGenerator.Media.getPositions(), "9001", new Position("9001"));
        updater.hupdate(TicketKeyGenerator.Media.getPositions(), "9002", new Position("9002"));
    }

    /** Pushes data (null: an empty body) over POST /cachePushableService/push0/{name}?ticketid=... */
    void push0(String name, String ticketId, String data) {
        byte[] body = null == data ? new byte[0] : data.getBytes(StandardCharsets.UTF_8);
        rest.postForObject("/cachePushableService/push0/{name}?ticketid={ticketId}", body, String.class, name, ticketId);
    }

    Set<String> kv(KeyGenerator key) {
        Set<String> set = fetcher.fetch(key, Set.class);
        return null == set ? Collections.emptySet() : set;
    }

    Set<String> field(KeyGenerator key, String position) {
        Set<String> set = fetcher.hfetch(key, position, Set.class);
        return null == set ? Collections.emptySet() : set;
    }

    /** TicketPositionPushable works off a queue: waits up to the given seconds for the condition. */
    static void await(int seconds, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean(), "not reached in " + seconds + " s");
    }
}
