package com.zennerix.adsprod.service.media;

import com.zennerix.adsprod.facade.media.PositionGroupService;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.adsprod.model.so.rules.PositionGroupRuleSo;
import com.zennerix.warcar.cache.Fetcher;

import java.math.BigInteger;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.web.bind.annotation.RestController;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * 位置组的投放统计: a per-day counter per group of a ticket, over the position groups pushed into
 * {@code AD:FILTER:POSITION_GROUP:{ticketId}} (position -> entry).
 *
 */
@RestController
public class PositionGroupServiceImpl implements PositionGroupService {

    @Autowired
    @Qualifier("jedisFetcher")
    private Fetcher fetcher;

    @Autowired
    private JedisPool jedisPool;

    /**
     * Every group of the ticket (0 when nothing was spent in it today) and every group counted
     * today.
     */
    @Override
    public Map<String, Long> getBudgetOfToday(BigInteger ticketId) {
        Map<String, Long> budgets = fetcher.hfetchall(TicketKeyGenerator.Statistics.getBudgetOfPositionGroup(ticketId), Long.class);
        Map<String, PositionGroupRuleSo.Entry> groups = fetcher.hfetchall(TicketKeyGenerator.Filter.getPositionGroup(ticketId), PositionGroupRuleSo.Entry.class);
        for (PositionGroupRuleSo.Entry entry : groups.values()) {
            budgets.putIfAbsent(entry.getGroupId(), 0L);
        }
        return budgets;
    }

    @Override
    public long getBudgetOfToday(BigInteger ticketId, String groupId) {
        Long budget = fetcher.hfetch(TicketKeyGenerator.Statistics.getBudgetOfPositionGroup(ticketId), groupId, Long.class);
        return null == budget ? 0 : budget;
    }

    /**
     * Counts only when the position is in one of the ticket's groups; otherwise nothing is counted
     * and 0 is returned.
     */
    @Override
    public long incrementIfNecessary(BigInteger ticketId, String position, long incValue) {
        PositionGroupRuleSo.Entry entry = fetcher.hfetch(TicketKeyGenerator.Filter.getPositionGroup(ticketId), position, PositionGroupRuleSo.Entry.class);
        if (null == entry) {
            return 0;
        }
        return increment(ticketId, entry.getGroupId(), incValue);
    }

    @Override
    public long increment(BigInteger ticketId, String groupId, long incValue) {
        try (Jedis jedis = jedisPool.getResource()) {
            return jedis.hincrBy(TicketKeyGenerator.Statistics.getBudgetOfPositionGroup(ticketId).generateKey(), groupId, incValue);
        }
    }
}
