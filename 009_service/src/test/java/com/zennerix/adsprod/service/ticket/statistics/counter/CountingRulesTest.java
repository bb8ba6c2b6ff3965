/*
 * Checks the counting rules of the daily and hourly budget counters and the hourly timeline sum of
 * the statistics service. The counter beans are called directly for increment values and keys. The
 * timeline test seeds the hourly budget hashes in Redis and reads the sum back.
 */
package com.zennerix.adsprod.service.ticket.statistics.counter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zennerix.adsprod.facade.ticket.ClickRequest;
import com.zennerix.adsprod.facade.ticket.Ticket;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.adsprod.facade.ticket.TicketStatisticsService;
import com.zennerix.adsprod.service.AdsProdServiceTestBase;

import java.math.BigInteger;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import redis.clients.jedis.Jedis;

class CountingRulesTest extends AdsProdServiceTestBase {

    @Autowired
    private TicketDailyBudgetCounter dailyBudgetCounter;
    @Autowired
    private TicketHourlyBudgetCounter hourlyBudgetCounter;
    @Autowired
    private TicketStatisticsService statistics;

    @Test
    void cpcClicksCountTheirPriceOthersOne() {
        Ticket ticket = new Ticket();
        ticket.setPrice(30);
        ticket.setSettleType((byte) 1);
        // Settle type 1 counts the ticket price, 30 here, and settle type 2 counts 1 per click, in
        // both counters.
        assertEquals(30, dailyBudgetCounter.getIncrementValue(new ClickRequest(), ticket));
        assertEquals(30, hourlyBudgetCounter.getIncrementValue(new ClickRequest(), ticket));
        ticket.setSettleType((byte) 2);
        assertEquals(1, dailyBudgetCounter.getIncrementValue(new ClickRequest(), ticket));
        assertEquals(1, hourlyBudgetCounter.getIncrementValue(new ClickRequest(), ticket));
    }

    @Test
    void budgetsAreBucketedByDayAndHour() {
        LocalDateTime now = LocalDateTime.now();
        String today = now.format(DateTimeFormatter.ofPattern("yyyyMMdd"));
        // The key holds only the day, plus the unpadded hour for the hourly counter, so all
        // tickets of a day or hour share one hash. The uid and ticket id passed in do not appear
        // in it.
        assertEquals("AD:COUNTER:DAILY_BUDGET:" + today, dailyBudgetCounter.getKeyGenerator("u", BigInteger.ONE).generateKey());
        assertEquals("AD:COUNTER:HOURLY_BUDGET:" + today + ":" + now.getHour(), hourlyBudgetCounter.getKeyGenerator("u", BigInteger.ONE).generateKey());
    }

    @Test
    void timelineSumsStartHourUpToEndHourExcluded() {
        // The nano-time id is the hash field in each hour's key, keeping this test's entries apart
        // from other tickets.
        BigInteger id = BigInteger.valueOf(System.nanoTime());
        try (Jedis jedis = jedisPool.getResource()) {
            for (int hour = 8; hour <= 11; hour++) {
                jedis.hincrBy(TicketKeyGenerator.Statistics.getBudgetOfHourly(hour).generateKey(), id.toString(), hour);
            }
        }
        // Hour h holds value h for hours 8 to 11. The range excludes its end hour, so 8 to 11 sums
        // to 8 + 9 + 10 = 27. Hours 12 to 24 hold nothing and sum to 0, and a start after the end
        // throws.
        assertEquals(8 + 9 + 10, statistics.getBudgetOfTimeline(id, 8, 11));
        assertEquals(0, statistics.getBudgetOfTimeline(id, 12, 24));
        assertThrows(IllegalArgumentException.class, () -> statistics.getBudgetOfTimeline(id, 11, 9));
    }
}
