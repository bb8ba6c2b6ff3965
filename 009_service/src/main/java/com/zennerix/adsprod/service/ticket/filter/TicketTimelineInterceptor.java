/*
 * Drops tickets from a filter request when they fall outside their delivery hours or have used up
 * their spending limit. For each ticket it reads a cached timeline rule through the shared
 * timeline key. A ticket with no rule is checked against its daily budget. A ticket with a rule is
 * checked against the first hour window that holds the current hour. Removal happens in place on
 * the request model's ticket list, so later interceptors see only the tickets that remain.
 */
package com.zennerix.adsprod.service.ticket.filter;

import com.zennerix.adsprod.common.eventbus.EventPark;
import com.zennerix.adsprod.common.interceptor.AbstractInterceptor;
import com.zennerix.adsprod.common.interceptor.Interceptor;
import com.zennerix.adsprod.common.interceptor.Invocation;
import com.zennerix.adsprod.facade.ticket.TicketCache;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.adsprod.facade.ticket.TicketStatisticsService;
import com.zennerix.adsprod.model.so.rules.TicketTimelineRuleSo;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.utils.TypeHelper;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * 判断投放时间是否有效
 */
@Deprecated
@Component
public class TicketTimelineInterceptor extends AbstractInterceptor {

    private static final Logger LOGGER = LoggerFactory.getLogger(TicketTimelineInterceptor.class);

    /**
     * Source of the cached timeline rules, looked up per ticket with the key built by
     * TicketKeyGenerator.Filter.getTimeline.
     */
    @Autowired(required = false)
    @Qualifier("jedisFetcher")
    private Fetcher fetcher;

    /**
     * Supplies the amounts already spent, both for the whole day and for a given hour window.
     */
    @Autowired(required = false)
    private TicketStatisticsService ticketStatisticsService;

    @Autowired
    private EventPark eventPark;

    public TicketTimelineInterceptor() {
        super();
    }

    public TicketTimelineInterceptor(Interceptor next) {
        super(next);
    }

    /**
     * 投放时间线的缓存键，推送与过滤共用
     */
    public static KeyGenerator keyGenerator(Map<String, Object> parameters) {
        // Casts the "ticketid" parameter to BigInteger so the key built here equals the one
        // doIntercept builds from TicketCache.getId().
        return TicketKeyGenerator.Filter.getTimeline(TypeHelper.castToBigInteger(parameters.get("ticketid")));
    }

    @Override
    protected void doIntercept(Invocation invocation) {
        FilterRequestModel requestModel = (FilterRequestModel) invocation.getRequestModel();

        // An empty request returns before the clock or the cache is consulted.
        if (requestModel.isEmpty()) {
            return;
        }

        List<TicketCache> tickets = requestModel.getTickets();
        // Walking the list with an explicit iterator lets iterator.remove drop tickets during the
        // walk without a ConcurrentModificationException.
        Iterator<TicketCache> iterator = tickets.iterator();

        // !当前时间
        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        // The current hour (0–23) is read once before the loop, so every ticket in one request is
        // judged against the same hour.
        while (iterator.hasNext()) {
            TicketCache ticket = iterator.next();
            BigInteger ticketId = ticket.getId();

            KeyGenerator keyGenerator = TicketKeyGenerator.Filter.getTimeline(ticketId);
            TicketTimelineRuleSo rule = fetcher.fetch(keyGenerator, null, TicketTimelineRuleSo.class);

            // !如果没有有效的定向信息，直接比较今日预算
            if (null == rule) {
                // With no rule, a ticket is dropped once today's spend reaches the daily budget:
                // with a budget of 500, a spend of 500 removes it, while 499 keeps it.
                long budgetOfToday = ticketStatisticsService.getBudgetOfToday(ticketId);
                Integer ticketBudgetDaily = ticket.getBudgetDaily();
                if (budgetOfToday >= ticketBudgetDaily) {
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug("[TicketTimelineInterceptor] removed [{}], 已超出今日预算 {}/{}。", ticketId, budgetOfToday,
                                ticketBudgetDaily);
                    }
                    iterator.remove();
                }
                continue;
            }

            List<TicketTimelineRuleSo.Entry> entries = rule.getEntries();
            boolean inTimelines = false;
            for (TicketTimelineRuleSo.Entry entry : entries) {
                int startHour = entry.getStartHour();
                int endHour = entry.getEndHour();
                long max = entry.getLimit();

                // Windows are half-open: an entry of 9–12 matches hours 9, 10 and 11, but not 12.
                boolean isNow = currentHour >= startHour && currentHour < endHour;
                // 不是当前时间段
                if (!isNow) {
                    continue;
                } else { // !找到当前时间段
                    inTimelines = true;
                }
                // !当前时间段已投放金额
                long budgetOfTimeline = ticketStatisticsService.getBudgetOfTimeline(ticketId, startHour, endHour);
                // The limit is reached at equality, just as with the daily budget.
                if (budgetOfTimeline >= max) {
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug("[TicketTimelineInterceptor] remove [{}], 当前时间段 [{}-{}] 已超出预算 {}/{}。", ticketId,
                                startHour, endHour, budgetOfTimeline, max);
                    }
                    iterator.remove();
                }
                // Only the first matching window is checked. Breaking here also keeps
                // iterator.remove from being called twice for one ticket.
                break;
            }

            // !如果不处于投放时间段
            if (!inTimelines) {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("[TicketTimelineInterceptor] remove [{}], 不在投放时间段。", ticketId);
                }
                iterator.remove();
            }
        }
    }
}
