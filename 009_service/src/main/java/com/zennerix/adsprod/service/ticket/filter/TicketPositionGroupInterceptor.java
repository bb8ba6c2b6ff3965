/*
 * For each candidate ticket, finds the group that its rule assigns to the current position, and
 * removes the ticket once that group's spend reaches the group's limit. It makes up to two cache
 * reads per ticket: first the rule entry, keyed by ticket and position, then the spend, keyed by
 * ticket and group.
 */
package com.zennerix.adsprod.service.ticket.filter;

import com.zennerix.adsprod.facade.media.Position;
import com.zennerix.adsprod.facade.ticket.TicketCache;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.adsprod.model.so.rules.PositionGroupRuleSo;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.integration.interceptor.AbstractInterceptor;
import com.zennerix.warcar.integration.interceptor.Interceptor;
import com.zennerix.warcar.integration.interceptor.Invocation;

import java.math.BigInteger;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * 广告位分组（流量包）控制：广告在当前广告位所属分组的当天消耗达到分组限额时，不在该广告位投放。
 * 广告位不在广告的任何分组中、或分组没有限额时不过滤。
 */
@Component
public class TicketPositionGroupInterceptor extends AbstractInterceptor {

    private static final Logger LOGGER = LoggerFactory.getLogger(TicketPositionGroupInterceptor.class);

    @Autowired
    @Qualifier("jedisFetcher")
    private Fetcher fetcher;

    public TicketPositionGroupInterceptor() {
    }

    public TicketPositionGroupInterceptor(Interceptor next) {
        super(next);
    }

    @Override
    protected void doIntercept(Invocation invocation) {
        FilterRequestModel requestModel = (FilterRequestModel) invocation.getRequestModel();
        if (requestModel.isEmpty()) {
            return;
        }
        Position position = requestModel.getPosition();
        // A missing position or a blank position ID skips the filter, because the rule lookup
        // needs the position as its hash field.
        String positionId = null == position ? null : position.getId();
        if (StringUtils.isBlank(positionId)) {
            return;
        }
        List<TicketCache> tickets = requestModel.getTickets();
        for (Iterator<TicketCache> iterator = tickets.iterator(); iterator.hasNext(); ) {
            TicketCache ticket = iterator.next();
            BigInteger ticketId = ticket.getId();
            // One hash read per ticket, so the cost grows with the number of candidates.
            PositionGroupRuleSo.Entry entry = fetcher.hfetch(TicketKeyGenerator.Filter.getPositionGroup(ticketId), positionId, PositionGroupRuleSo.Entry.class);
            // A missing entry, a null limit or a blank group ID keeps the ticket without reading
            // any spend.
            if (null == entry || null == entry.getLimit() || StringUtils.isBlank(entry.getGroupId())) {
                continue;
            }
            // 该分组当天已消耗
            Long used = fetcher.hfetch(TicketKeyGenerator.Statistics.getBudgetOfPositionGroup(ticketId), entry.getGroupId(), Long.class);
            // A missing spend keeps the ticket. Otherwise the test is inclusive: with limit 1000,
            // a spend of 1000 removes the ticket and 999 keeps it.
            if (null != used && used >= entry.getLimit()) {
                requestModel.addFilterMessage(this, String.valueOf(ticketId));
                iterator.remove();
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("[TicketPositionGroupInterceptor] remove {}, 分组 {} 已超出今日限额 {}/{}。", ticketId, entry.getGroupId(), used, entry.getLimit());
                }
            }
        }
    }
}
