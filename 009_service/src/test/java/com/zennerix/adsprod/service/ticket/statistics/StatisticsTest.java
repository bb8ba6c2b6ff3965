/*
 * Exercises the statistics side of the service. Messages are handed straight to the Kafka listener
 * beans, HTTP calls read back budgets, position-group counts and advertiser balances, and Redis is
 * seeded or checked by key. Ids come from newId, so each test writes keys of its own on the shared
 * database. The test that adds a ticket to the shared all-tickets hash deletes it afterwards.
 */
package com.zennerix.adsprod.service.ticket.statistics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zennerix.adsprod.common.message.MessageBody;
import com.zennerix.adsprod.facade.ticket.ClickRequest;
import com.zennerix.adsprod.facade.ticket.Ticket;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.adsprod.facade.ticket.TicketRequest;
import com.zennerix.adsprod.service.AdsProdServiceTestBase;
import com.zennerix.adsprod.service.AdsProdConstants;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.mq.Message;
import com.zennerix.warcar.mq.SingleMessageListener;
import com.zennerix.warcar.utils.JsonHelper;

import java.math.BigInteger;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

import redis.clients.jedis.Jedis;

/**
 * The counters and the statistics, position group and advertiser services against the started service (local
 * Redis and Kafka).
 */
class StatisticsTest extends AdsProdServiceTestBase {

    /**
     * Spring fills this map with every SingleMessageListener bean, keyed by bean name; publish
     * picks the listeners to call by their topic.
     */
    @Autowired
    private Map<String, SingleMessageListener> listeners;
    @Autowired
    @Qualifier("jedisFetcher")
    private Fetcher fetcher;

    static BigInteger newId() {
        // Random ten-digit ids keep counters keyed or hashed by ticket id apart from values left
        // by other runs.
        return BigInteger.valueOf(ThreadLocalRandom.current().nextLong(1_000_000_000L, 9_000_000_000L));
    }

    /**
     * The message goes to every listener bean of its topic the way the Kafka consumer hands it
     * over (other adsprod-service instances on the shared broker share the consumer groups).
     */
    private void publish(String topic, Object request, Ticket ticket) {
        // Wraps the request and ticket in a MessageBody serialized to JSON bytes. consume is
        // called on each listener of that topic directly, with a null second argument, so the test
        // does not wait on broker delivery.
        Message message = new Message(topic, JsonHelper.convert2bytes(new MessageBody(request, ticket)));
        listeners.values().stream().filter(l -> topic.equals(l.getTopic())).forEach(l -> l.consume(message, null));
    }

    @Test
    void viewAndClickMessagesMoveTheCounters() {
        BigInteger id = newId();
        String uid = "u" + id;
        Ticket ticket = new Ticket();
        ticket.setId(id);
        ticket.setSettleType((byte) 1);
        ticket.setPrice(30);
        ClickRequest click = new ClickRequest();
        click.setTicketId(id);
        click.setUid(uid);
        TicketRequest view = new TicketRequest();
        view.setUid(uid);
        publish(AdsProdConstants.TOPIC_AD_CLICKTICKET, click, ticket);
        publish(AdsProdConstants.TOPIC_AD_CLICKTICKET, click, ticket);
        publish(AdsProdConstants.TOPIC_AD_VIEWTICKET, view, ticket);

        // Two clicks on a ticket with settle type 1 and price 30 add 30 each, so today's budget is
        // 60; the view adds nothing to it.
        assertEquals("60", rest.getForObject("/ticketStatisticsService/getBudgetOfToday?ticketId=" + id, String.class));
        // The view and the two clicks from the same uid are counted under that uid in the daily
        // view and weekly click hashes, and the user key holds the ticket itself.
        assertEquals(1L, fetcher.hfetch(TicketKeyGenerator.Statistics.getViewOfDaily(id), uid, Long.class));
        assertEquals(2L, fetcher.hfetch(TicketKeyGenerator.Statistics.getClickOfWeekly(id), uid, Long.class));
        assertEquals(id, fetcher.fetch(TicketKeyGenerator.User.getUser(uid), Ticket.class).getId());
    }

    @Test
    void statisticsAnswerFromTheBudgetCounters() {
        BigInteger id1 = newId();
        BigInteger id2 = newId();
        Ticket ticket = new Ticket();
        ticket.setId(id1);
        ticket.setAdvertiser(newId());
        try (Jedis jedis = jedisPool.getResource()) {
            // Only id1 gets an entry in the all-tickets hash, with an advertiser; id2 has a budget
            // but no ticket entry.
            jedis.hset(TicketKeyGenerator.getAllTickets().generateKey(), id1.toString(), JsonHelper.convert(ticket));
            jedis.hincrBy(TicketKeyGenerator.Statistics.getBudgetOfDaily().generateKey(), id1.toString(), 40);
            jedis.hincrBy(TicketKeyGenerator.Statistics.getBudgetOfDaily().generateKey(), id2.toString(), 2);
        }
        // The total sums the daily budgets of both ids, 40 + 2 = 42, even though id2 has no ticket
        // entry.
        assertEquals("42", rest.postForObject("/ticketStatisticsService/getTotalBudgetOfToday",
                new String[]{id1.toString(), id2.toString()}, String.class));
        Map<?, ?> byAdvertiser = rest.getForObject("/ticketStatisticsService/getBudgetOfTodayByAdvertiser?advertiserId=" + ticket.getAdvertiser(), Map.class);
        assertEquals(40, byAdvertiser.get(id1.toString()));
        // The advertiser lookup lists only id1 with its 40, since id2 is not stored as a ticket of
        // that advertiser.
        assertTrue(!byAdvertiser.containsKey(id2.toString()));
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.hdel(TicketKeyGenerator.getAllTickets().generateKey(), id1.toString());
        }
    }

    @Test
    void positionGroupBudgetCountsOnlyGroupedPositions() {
        BigInteger id = newId();
        try (Jedis jedis = jedisPool.getResource()) {
            // Only p-1 and p-2 belong to groups of this ticket. Each increment call adds 5 to the
            // group of the given position and returns the group's new total.
            jedis.hset(TicketKeyGenerator.Filter.getPositionGroup(id).generateKey(), "p-1", "{\"groupId\":\"g1\",\"limit\":100,\"price\":5}");
            jedis.hset(TicketKeyGenerator.Filter.getPositionGroup(id).generateKey(), "p-2", "{\"groupId\":\"g2\",\"limit\":100,\"price\":5}");
        }
        String inc = "/positionGroupService/incrementIfNecessary?ticketId=" + id + "&incValue=5&position=";
        assertEquals("5", rest.getForObject(inc + "p-1", String.class));
        assertEquals("10", rest.getForObject(inc + "p-1", String.class));
        // p-9 is in no group, so the call returns 0 and counts nothing. The totals stay at 10 for
        // g1 and 0 for g2, and the untouched g2 is still listed.
        assertEquals("0", rest.getForObject(inc + "p-9", String.class));
        Map<?, ?> budgets = rest.getForObject("/positionGroupService/getBudgetOfToday?ticketId=" + id, Map.class);
        assertEquals(10, budgets.get("g1"));
        assertEquals(0, budgets.get("g2"));
    }

    @Test
    void advertiserBalanceIsIncrementedAndRead() {
        BigInteger advertiserId = newId();
        rest.getForObject("/advertiserService/incrementBalance?advertiserId=" + advertiserId + "&incValue=5000", Long.class);
        // A fresh advertiser starts at 0, so +5000 then -2000 leaves 3000; the increment returns
        // it and the balance read confirms it.
        assertEquals(3000L, rest.getForObject("/advertiserService/incrementBalance?advertiserId=" + advertiserId + "&incValue=-2000", Long.class));
        assertEquals(3000L, rest.getForObject("/advertiserService/getAdvertiserBalance?advertiserId=" + advertiserId, Long.class));
    }
}
