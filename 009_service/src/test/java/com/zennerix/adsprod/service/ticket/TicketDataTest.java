/*
 * Checks how ticket data reaches Redis and how it is then served. Data goes in through the
 * cache-push topic (via CachePushableService) or through cachePushableBus, then is read back from
 * Redis keys, through the ticket endpoints over HTTP, or from a Kafka topic. One test starts two
 * AdvertiserInitializer instances at once against the same Redis and lock to check the balance is
 * credited exactly once. The ticket helper builds a ticket with region, position, timeline, times,
 * mif and price rules for POSITION, and get, hget and hset each borrow a Jedis from the pool.
 */
package com.zennerix.adsprod.service.ticket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennerix.adsprod.facade.award.AwardDto;
import com.zennerix.adsprod.facade.rules.Rule;
import com.zennerix.adsprod.facade.ticket.Ticket;
import com.zennerix.adsprod.facade.ticket.TicketAssets;
import com.zennerix.adsprod.facade.ticket.TicketOfRules;
import com.zennerix.adsprod.facade.ticket.TicketPrice;
import com.zennerix.adsprod.facade.ticket.TicketWeightMif;
import com.zennerix.adsprod.facade.ticket.ViewRequest;
import com.zennerix.adsprod.service.AdsProdServiceTestBase;
import com.zennerix.adsprod.service.advertiser.AdvertiserConfiguration;
import com.zennerix.adsprod.service.advertiser.AdvertiserInitializer;
import com.zennerix.adsprod.service.advertiser.AdvertiserServiceImpl;
import com.zennerix.adsprod.service.award.OutsideFakes;
import com.zennerix.warcar.integration.pushable.CachePushableService;
import com.zennerix.warcar.integration.pushable.message.MessageEntity;
import com.zennerix.warcar.utils.JsonHelper;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.math.BigInteger;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.test.util.ReflectionTestUtils;

import redis.clients.jedis.Jedis;

/**
 * Tickets pushed in (over the push topic, as adsprod-service receives them, or through the bus), then read and
 * updated over HTTP.
 */
class TicketDataTest extends AdsProdServiceTestBase {

    /**
     * Tickets, mif and price entries are all built for this position, so the weight keys end in
     * it.
     */
    private static final String POSITION = "media1-1";

    @Autowired
    private CachePushableService cachePushableService;
    @Autowired
    private TicketServiceImpl ticketServiceImpl;
    @Autowired
    private ApplicationContext context;

    @Test
    void ticketPushOnTheTopicWritesEveryCache() throws Exception {
        // The position is put into AD:POSITION:ALL first; the test then expects the ticket in that
        // position's WHITELIST2 entry.
        hset("AD:POSITION:ALL", POSITION, "{\"id\":\"" + POSITION + "\"}");
        // Going over the topic makes the write asynchronous, so the reads below wait for
        // AD:TICKET:ALL first.
        cachePushableService.push(new MessageEntity("TICKET", params(1), JsonHelper.convert2bytes(ticket(1))),
                "ADSPROD_SERVICE_CACHE_PUSH_TEST");

        JSONObject all = JSON.parseObject(await("AD:TICKET:ALL", "1"));
        assertEquals("ticket 1", all.getString("name"));
        // The ALL copy drops the assets; they are kept under AD:TICKET:ASSETS, where asset id 10
        // is the ticket id times 10.
        assertNull(all.get("assets"));
        assertNotNull(hget("AD:TICKET:AVAILABLE", "1"));
        assertTrue(hget("AD:TICKET:ASSETS", "1").contains("\"id\":10"));
        // The region rule value 350200 becomes a hash field listing ticket "1".
        assertEquals("[\"1\"]", hget("AD:FILTER:REGION:DEFINED", "350200"));
        assertEquals("[\"1\"]", hget("AD:FILTER:POSITION:DEFINED:WHITELIST2", POSITION));
        assertTrue(get("AD:FILTER:TIMELINE:1").contains("\"limit\":500"));
        assertTrue(get("AD:FILTER:TIMES:1").contains("\"max\":3"));
        // mif 85 is stored as 0.85, that is divided by 100 (50 gives 0.5 below).
        assertEquals("0.85", get("AD:WEIGHT:TICKET_MIF:1:" + POSITION));
        assertEquals("100", get("AD:WEIGHT:TICKET_PRICE_TF:1:" + POSITION));
        // The float percent is after over before times 100: 125 / 100 × 100 = 125, and 250 / 200 ×
        // 100 = 125 below, written with a different scale.
        assertEquals("125.0000000", get("AD:WEIGHT:TICKET_PRICE_FP:1:" + POSITION));
    }

    @Test
    void namedPushesWriteTheirOwnKeys() {
        push("TICKET_MIF", params(2), Lists.newArrayList(mif(50d)));
        push("TICKET_PRICE", params(2), Lists.newArrayList(price(200, 250)));
        push("TICKET_TIMELINE", params(2), rule("[{\"startHour\":8,\"endHour\":20,\"limit\":99}]"));
        push("TICKET_TIMES", params(2), rule("[{\"type\":2,\"max\":7,\"cycle\":2}]"));
        Map<String, Object> user = Maps.newHashMap();
        user.put("imei", "imei-1");
        push("TICKET_USER_GRADE", user, JSON.parseObject("{\"imei\":\"imei-1\",\"valid\":true}"));

        assertEquals("0.5", get("AD:WEIGHT:TICKET_MIF:2:" + POSITION));
        assertTrue(get("AD:WEIGHT:TICKET_PRICE:2:" + POSITION).contains("\"afterPrice\":250"));
        assertEquals("125.00", get("AD:WEIGHT:TICKET_PRICE_FP:2:" + POSITION));
        assertTrue(get("AD:FILTER:TIMELINE:2").contains("\"limit\":99"));
        assertTrue(get("AD:FILTER:TIMES:2").contains("\"cycle\":2"));
        assertTrue(get("AD:USER:imei-1").contains("\"valid\":true"));
    }

    @Test
    void pricePushWithoutAUsableBeforePriceKeepsTheFloatPercentAtOneHundred() {
        TicketPrice missing = price(0, 250);
        missing.setBeforePrice(null);
        // A null before price writes no float percent, and a zero before price writes "100".
        push("TICKET_PRICE", params(9), Lists.newArrayList(missing));
        push("TICKET_PRICE", params(10), Lists.newArrayList(price(0, 250)));
        assertNull(get("AD:WEIGHT:TICKET_PRICE_FP:9:" + POSITION));
        assertEquals("100", get("AD:WEIGHT:TICKET_PRICE_FP:10:" + POSITION));

        // a zero before price is not kept as the day's first price
        push("TICKET_PRICE", params(10), Lists.newArrayList(price(200, 250)));
        assertEquals("125.00", get("AD:WEIGHT:TICKET_PRICE_FP:10:" + POSITION));
    }

    @Test
    void twoStartingInitializersCreditEachAdvertiserBalanceOnceAndExactly() throws Exception {
        // The half-second delay keeps both initializers inside their start at the same time.
        OutsideFakes.answer("/getList", request -> {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return "{\"returnValue\":[{\"id\":420,\"balance\":0.29}]}";
        });
        AdvertiserConfiguration configuration = new AdvertiserConfiguration();
        // Points the advertiser list fetch at OutsideFakes, which answers /getList.
        configuration.setHost(OutsideFakes.uri());
        ExecutorService starts = Executors.newFixedThreadPool(2);
        List<Future<?>> started = Lists.newArrayList();
        for (int i = 0; i < 2; i++) {
            // Built by hand rather than taken from the context, so two run at once; both get the
            // same Redis fetcher, updater and lock.
            AdvertiserInitializer initializer = new AdvertiserInitializer();
            ReflectionTestUtils.setField(initializer, "configuration", configuration);
            ReflectionTestUtils.setField(initializer, "fetcher", context.getBean("jedisFetcher"));
            ReflectionTestUtils.setField(initializer, "updater", context.getBean("jedisUpdater"));
            ReflectionTestUtils.setField(initializer, "advertiserService", context.getBean(AdvertiserServiceImpl.class));
            ReflectionTestUtils.setField(initializer, "lock", context.getBean("jedisLock"));
            started.add(starts.submit(initializer::init));
        }
        for (Future<?> start : started) {
            // get rethrows any exception an initializer threw, failing the test.
            start.get();
        }
        starts.shutdown();

        // 0.29 is expected as 290 (× 1000); crediting twice would give 580.
        assertEquals("290", hget("AD:ADVERTISER:BALANCE", "420"));
        assertEquals("true", get("AD:ADVERTISER:INITIALIZED"));
    }

    @Test
    void pushWithEmptyDataRemovesTheRuleAndWritesNoTicket() {
        push("TICKET_TIMELINE", params(3), rule("[{\"startHour\":8,\"endHour\":20,\"limit\":99}]"));
        // An empty byte array removes the timeline rule, and a null TICKET payload writes no
        // ticket.
        cachePushableBus.push("TICKET_TIMELINE", params(3), new byte[0]);
        cachePushableBus.push("TICKET", params(3), null);

        assertNull(get("AD:FILTER:TIMELINE:3"));
        assertNull(hget("AD:TICKET:ALL", "3"));
    }

    @Test
    void readApiReturnsThePushedTickets() {
        push("TICKET", params(4), ticket(4));
        TicketOfRules paused = ticket(5);
        // Status 2 keeps the ticket in ALL but out of the available set.
        paused.setStatus((byte) 2);
        push("TICKET", params(5), paused);

        assertEquals("ticket 4", rest.getForObject("/ticketService/getTicket?ticketId=4", Ticket.class).getName());
        assertNotNull(rest.getForObject("/ticketService/getAvailableTicket?ticketId=4", String.class));
        assertNull(rest.getForObject("/ticketService/getAvailableTicket?ticketId=5", String.class));
        assertEquals(2, rest.getForObject("/ticketService/getAllTickets", Ticket[].class).length);
        // Both tickets carry advertiser 77 from the helper.
        assertEquals(Sets.newHashSet(4L, 5L),
                Sets.newHashSet(rest.getForObject("/ticketService/getTicketIdsByAdvertiserId?advertiserId=77", Long[].class)));
    }

    @Test
    void statusUpdatesMoveAvailabilityAndTellAdsmanager() {
        push("TICKET", params(6), ticket(6));

        // The status change leaves AVAILABLE, updates status in ALL and makes one adsmanager call
        // with id, reason and status.
        assertEquals("true", rest.getForObject("/ticketService/updateTicketStatus?ticketId=6&status=2&reason=3", String.class));
        assertNull(hget("AD:TICKET:AVAILABLE", "6"));
        assertEquals(2, JSON.parseObject(hget("AD:TICKET:ALL", "6")).getIntValue("status"));
        assertEquals(Collections.singletonList("/adsmanager/updateAdTicket?id=6&reason=3&status=2"), ADSMANAGER_CALLS);

        // With syncAdsmanager=false, status 1 makes the ticket available again without another
        // adsmanager call.
        rest.getForObject("/ticketService/updateTicketStatusSyncAdsmanager?ticketId=6&status=1&reason=0&syncAdsmanager=false", String.class);
        assertNotNull(hget("AD:TICKET:AVAILABLE", "6"));
        assertEquals(1, ADSMANAGER_CALLS.size());

        rest.getForObject("/ticketService/updateTicketGroupId?ticketId=6&groupId=42", String.class);
        // The group id is written to both the ALL and AVAILABLE copies.
        assertEquals(42, JSON.parseObject(hget("AD:TICKET:ALL", "6")).getIntValue("groupId"));
        assertEquals(42, JSON.parseObject(hget("AD:TICKET:AVAILABLE", "6")).getIntValue("groupId"));
    }

    @Test
    void statusChangeTimeIsRecordedOnlyWhenTheStatusChanges() {
        rest.getForObject("/ticketService/updatingTimeIfNecessary?ticketId=7&lastStatus=1&updateStatus=2", String.class);
        rest.getForObject("/ticketService/updatingTimeIfNecessary?ticketId=8&lastStatus=1&updateStatus=1", String.class);

        // Ticket 7 changed status from 1 to 2, so its time is set within the last minute; ticket 8
        // kept status 1 and gets none.
        assertTrue(System.currentTimeMillis() - Long.parseLong(hget("AD:TICKET:STATUS_UPDATE_TIME", "7")) < 60000);
        assertNull(hget("AD:TICKET:STATUS_UPDATE_TIME", "8"));
    }

    @Test
    void ticketRightsAreThoseStoredForThePosition() {
        hset("AD:RIGHTS", POSITION, "[{\"ticketId\":1,\"rightsId\":5}]");
        AwardDto award = new AwardDto();
        award.setPositionId(POSITION);

        // The stored rights string for the position comes back unchanged.
        assertEquals("[{\"ticketId\":1,\"rightsId\":5}]", rest.postForObject("/ticketService/getTicketRights", award, String.class));
    }

    @Test
    void messagingMethodSendsItsRequestAndResultThroughTheProducer() {
        // Taking the id from the clock (1000 up to just under 1000001000) keeps it from matching
        // older messages, since the topic is read from the beginning.
        long id = 1000 + System.currentTimeMillis() % 1_000_000_000L;
        push("TICKET", params(id), ticket(id));
        ViewRequest view = new ViewRequest();
        view.setTicketId(BigInteger.valueOf(id));
        // Called on the bean directly rather than over HTTP.
        ticketServiceImpl.view(view);

        // The message holding this ticket id must report the same id in its returning part.
        JSONObject body = JSON.parseObject(awaitMessage("BXM_AD_VIEWTICKET_TEST", "\"ticketId\":" + id));
        assertEquals(id, body.getJSONObject("returning").getLongValue("id"));
    }

    /**
     * Advertiser 77, region 350200, position rule type 1 on POSITION, timeline limit 500, times
     * max 3, mif 85, prices 100 to 125 and an asset id of ten times the ticket id are what the
     * push test reads back.
     */
    private static TicketOfRules ticket(long id) {
        TicketOfRules ticket = new TicketOfRules();
        ticket.setId(BigInteger.valueOf(id));
        ticket.setName("ticket " + id);
        ticket.setAdvertiser(BigInteger.valueOf(77));
        ticket.setStatus((byte) 1);
        ticket.setType((byte) 1);
        ticket.setPrice(120);
        Rule region = new Rule();
        region.setRuleValue("350200");
        ticket.setRegion(region);
        Rule position = new Rule();
        position.setRuleType(1);
        position.setRuleValue(POSITION);
        ticket.setPosition(position);
        ticket.setTimeline(rule("[{\"startHour\":0,\"endHour\":23,\"limit\":500}]"));
        ticket.setTimes(rule("[{\"type\":1,\"max\":3,\"cycle\":1}]"));
        ticket.setMifs(Lists.newArrayList(mif(85d)));
        ticket.setPrices(Lists.newArrayList(price(100, 125)));
        TicketAssets asset = new TicketAssets();
        asset.setId(BigInteger.valueOf(id * 10));
        ticket.setAssets(Lists.newArrayList(asset));
        return ticket;
    }

    private static Rule rule(String value) {
        Rule rule = new Rule();
        rule.setRuleValue(value);
        return rule;
    }

    private static TicketWeightMif mif(double mif) {
        TicketWeightMif weightMif = new TicketWeightMif();
        weightMif.setPositionId(POSITION);
        weightMif.setMif(mif);
        return weightMif;
    }

    private static TicketPrice price(int before, int after) {
        TicketPrice price = new TicketPrice();
        price.setPositionId(POSITION);
        price.setBeforePrice(before);
        price.setAfterPrice(after);
        return price;
    }

    /**
     * The push parameters carry the ticket id under "ticketid".
     */
    private static Map<String, Object> params(long ticketId) {
        Map<String, Object> parameters = Maps.newHashMap();
        parameters.put("ticketid", ticketId);
        return parameters;
    }

    /**
     * The data is serialized to JSON bytes as the bus expects.
     */
    private void push(String name, Map<String, Object> parameters, Object data) {
        cachePushableBus.push(name, parameters, JsonHelper.convert2bytes(data));
    }

    private String await(String key, String field) throws InterruptedException {
        // Polls up to 120 times, 500 ms apart, about 60 s; returns null if the field never
        // appears.
        for (int i = 0; i < 120 && null == hget(key, field); i++) {
            Thread.sleep(500);
        }
        return hget(key, field);
    }

    private String get(String key) {
        try (Jedis jedis = jedisPool.getResource()) {
            return jedis.get(key);
        }
    }

    private String hget(String key, String field) {
        try (Jedis jedis = jedisPool.getResource()) {
            return jedis.hget(key, field);
        }
    }

    private void hset(String key, String field, String value) {
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.hset(key, field, value);
        }
    }

    /** The first message on the topic that contains the text (read from the beginning, for 20 s at most). */
    private static String awaitMessage(String topic, String text) {
        Properties properties = new Properties();
        properties.put("bootstrap.servers", "127.0.0.1:9092");
        // A new group id each call means no committed offsets, so earliest applies and the topic
        // is read from its start.
        properties.put("group.id", "test-" + UUID.randomUUID());
        properties.put("auto.offset.reset", "earliest");
        try (KafkaConsumer<String, String> consumer = new KafkaConsumer<>(properties, new StringDeserializer(), new StringDeserializer())) {
            consumer.subscribe(Collections.singletonList(topic));
            // Polls in 500 ms rounds until 20 s have passed since the start.
            for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
                for (ConsumerRecord<String, String> record : consumer.poll(Duration.ofMillis(500))) {
                    if (record.value().contains(text)) {
                        return record.value();
                    }
                }
            }
        }
        // No matching message within 20 s gives null.
        return null;
    }
}
