/*
 * Removes candidate tickets whose spend for the day has reached their daily budget. It reads every
 * ticket's spend from one cache hash in a single call and edits the request's ticket list in
 * place. Each removal is also recorded on the request under this interceptor.
 */
package com.zennerix.adsprod.service.ticket.filter;

import com.zennerix.adsprod.facade.ticket.TicketCache;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.integration.interceptor.AbstractInterceptor;
import com.zennerix.warcar.integration.interceptor.Interceptor;
import com.zennerix.warcar.integration.interceptor.Invocation;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * 每日预算控制：当天已消耗（TicketDailyBudgetCounter 累计的预算）达到广告的日预算时不再投放。
 * 没有设置日预算（为空或不大于0）的广告不受限制。
 */
@Component
public class BudgetOfDailyInterceptor extends AbstractInterceptor {

    private static final Logger LOGGER = LoggerFactory.getLogger(BudgetOfDailyInterceptor.class);

    @Autowired
    @Qualifier("jedisFetcher")
    private Fetcher fetcher;

    public BudgetOfDailyInterceptor() {
    }

    public BudgetOfDailyInterceptor(Interceptor next) {
        super(next);
    }

    @Override
    protected void doIntercept(Invocation invocation) {
        FilterRequestModel requestModel = (FilterRequestModel) invocation.getRequestModel();
        // With a null or empty ticket list there is nothing to filter, so the cache is not read.
        if (requestModel.isEmpty()) {
            return;
        }
        // 当天各广告已消耗的预算
        Map<String, Long> budgets = fetcher.hfetchall(TicketKeyGenerator.Statistics.getBudgetOfDaily(), null, Long.class);
        // With no spend recorded for any ticket, every candidate stays.
        if (MapUtils.isEmpty(budgets)) {
            return;
        }
        List<TicketCache> tickets = requestModel.getTickets();
        for (Iterator<TicketCache> iterator = tickets.iterator(); iterator.hasNext(); ) {
            TicketCache ticket = iterator.next();
            String strTicketId = String.valueOf(ticket.getId());
            Long used = budgets.get(strTicketId);
            // A ticket absent from the hash is kept whatever its budget.
            if (null == used) {
                continue;
            }
            Integer budgetDaily = ticket.getBudgetDaily();
            if (null == budgetDaily || budgetDaily <= 0) {
                continue;
            }
            // The test is inclusive: with budgetDaily 500, a spend of 500 removes the ticket and
            // 499 keeps it.
            if (used >= budgetDaily) {
                requestModel.addFilterMessage(this, strTicketId);
                // Removing through the iterator keeps the loop valid while the list shrinks;
                // calling remove on the list inside this loop would break the iteration.
                iterator.remove();
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("[BudgetOfDailyInterceptor] remove {}, 已超出今日预算 {}/{}。", strTicketId, used, budgetDaily);
                }
            }
        }
    }
}
