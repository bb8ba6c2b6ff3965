/*
 * Reads ticket spend from Redis hashes keyed by ticket id: one daily budget hash for today's
 * totals and one hash per hour of the day for timeline windows. A missing field counts as 0, and
 * the multi-ticket total adds up single-ticket lookups.
 */
package com.zennerix.adsprod.service.ticket.statistics;

import com.zennerix.adsprod.facade.ticket.Ticket;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.adsprod.facade.ticket.TicketStatisticsService;
import com.zennerix.warcar.cache.Fetcher;
import com.google.common.collect.Maps;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 广告花费统计: answers from the budget counters of the click topic (TicketDailyBudgetCounter,
 * TicketHourlyBudgetCounter).
 *
 */
@RestController
public class TicketStatisticsServiceImpl implements TicketStatisticsService {

    @Autowired
    @Qualifier("jedisFetcher")
    private Fetcher fetcher;

    /**
     * Today's spend per ticket (ticket id -> spend), only the given ticket and/or only the tickets
     * of the given advertiser when those are set.
     */
    @Override
    public Map<String, BigDecimal> getBudgetOfTodayByAdvertiser(String advertiserId, String ticketId) {
        Map<String, Long> budgets = fetcher.hfetchall(TicketKeyGenerator.Statistics.getBudgetOfDaily(), Long.class);
        Map<String, BigDecimal> result = Maps.newHashMap();
        // Each entry is a ticket id and its spend. The ticket filter is checked first because it
        // needs no extra Redis read.
        for (Map.Entry<String, Long> entry : budgets.entrySet()) {
            if (StringUtils.isNotBlank(ticketId) && !StringUtils.equals(ticketId, entry.getKey())) {
                continue;
            }
            if (StringUtils.isNotBlank(advertiserId)) {
                // With an advertiser filter, each remaining ticket is read from the all-tickets
                // hash, one read per entry; a ticket no longer stored there is dropped.
                Ticket ticket = fetcher.hfetch(TicketKeyGenerator.getAllTickets(), entry.getKey(), null, Ticket.class);
                if (null == ticket || !StringUtils.equals(advertiserId, String.valueOf(ticket.getAdvertiser()))) {
                    continue;
                }
            }
            // Spend is stored as a long and only wrapped as BigDecimal, with no scaling.
            result.put(entry.getKey(), BigDecimal.valueOf(entry.getValue()));
        }
        return result;
    }

    @Override
    public long getBudgetOfToday(BigInteger ticketId) {
        Long budget = fetcher.hfetch(TicketKeyGenerator.Statistics.getBudgetOfDaily(), String.valueOf(ticketId), Long.class);
        return null == budget ? 0 : budget;
    }

    @Override
    public long getTotalBudgetOfToday(@RequestBody List<String> ticketIds) {
        long total = 0;
        for (String ticketId : ticketIds) {
            // Each id is parsed with new BigInteger, so a non-numeric id throws
            // NumberFormatException; an empty list gives 0.
            total += getBudgetOfToday(new BigInteger(ticketId));
        }
        return total;
    }

    /**
     * The spend of the hours startHour (included) to endHour (excluded) of today, as the timeline
     * rules' windows are read.
     */
    @Override
    public long getBudgetOfTimeline(BigInteger ticketId, int startHour, int endHour) throws IllegalArgumentException {
        // Valid windows lie within 0 to 24, with start not after end. Equal hours are allowed and
        // sum nothing.
        if (startHour < 0 || endHour > 24 || startHour > endHour) {
            throw new IllegalArgumentException("Illegal timeline: " + startHour + "-" + endHour);
        }
        long total = 0;
        // Example: 9 to 12 reads hours 9, 10 and 11; 0 to 24 reads the whole day.
        for (int hour = startHour; hour < endHour; hour++) {
            Long budget = fetcher.hfetch(TicketKeyGenerator.Statistics.getBudgetOfHourly(hour), String.valueOf(ticketId), Long.class);
            total += null == budget ? 0 : budget;
        }
        return total;
    }
}
