/*
 * Filters a request's candidate tickets by the position they would be shown at, removing each
 * ticket the position's lists do not allow. Five sets are read from the cache once per request.
 * One pass over the ticket list then applies them in a fixed order: undefined tickets are kept,
 * whitelist-configured tickets need this position's whitelist, blacklist-configured tickets are
 * dropped if they are on its blacklist, and every other ticket is dropped.
 */
package com.zennerix.adsprod.service.ticket.filter;

import com.zennerix.adsprod.facade.media.Position;
import com.zennerix.adsprod.facade.ticket.TicketCache;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.integration.interceptor.AbstractInterceptor;
import com.zennerix.warcar.integration.interceptor.Interceptor;
import com.zennerix.warcar.integration.interceptor.Invocation;

import java.math.BigInteger;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Deprecated
@Component
public class TicketPositionInterceptor extends AbstractInterceptor {
    private static final Logger LOGGER = LoggerFactory.getLogger(TicketPositionInterceptor.class);
    /**
     * Supplies both the per-position hash reads and the global configuration sets used by
     * doIntercept.
     */
    @Autowired(required = false)
    @Qualifier("jedisFetcher")
    private Fetcher fetcher;

    public TicketPositionInterceptor() {
        super();
    }

    public TicketPositionInterceptor(Interceptor next) {
        super(next);
    }

    @Override
    protected void doIntercept(Invocation invocation) {
        FilterRequestModel requestModel = (FilterRequestModel) invocation.getRequestModel();
        // An empty request has nothing to filter, so the list is left as it is.
        if (requestModel.isEmpty()) {
            return;
        }
        Position position = requestModel.getPosition();
        String id = position.getId();
        // Without a position id the per-position lists cannot be looked up, so filtering is
        // skipped and every ticket survives this step.
        if (StringUtils.isBlank(id)) {
            if (LOGGER.isWarnEnabled()) {
                LOGGER.warn("Position id can not be null.");
            }
            return;
        }
        // The two per-position lists are hash fields keyed by position id, while the three sets
        // after them are global. All five are read once before the loop, and a null set is later
        // treated as empty by isContains.
        Set<String> whiteList = fetcher.hfetch(TicketKeyGenerator.Filter.getPositionDefinedWhiteList(), id, Set.class);
        Set<String> blackList = fetcher.hfetch(TicketKeyGenerator.Filter.getPositionDefinedBlackList(), id, Set.class);
        Set<String> undefined = fetcher.fetch(TicketKeyGenerator.Filter.getPositionUndefined(), Set.class);
        Set<String> whiteConf = fetcher.fetch(TicketKeyGenerator.Filter.getPositionDefinedWhiteConf(), Set.class);
        Set<String> blackConf = fetcher.fetch(TicketKeyGenerator.Filter.getPositionDefinedBlackConf(), Set.class);
        List<TicketCache> tickets = requestModel.getTickets();
        for (Iterator<TicketCache> iterator = tickets.iterator(); iterator.hasNext(); ) {
            TicketCache ticket = iterator.next();
            BigInteger ticketId = ticket.getId();
            String strTicketId = String.valueOf(ticketId);
            // Tickets in the undefined set bypass position filtering entirely and are kept.
            if (isContains(undefined, strTicketId)) {
                continue;
            }
            // Whitelist configuration is checked before blacklist configuration, so a ticket in
            // both sets is judged only by this position's whitelist. For example, ticket 42 in
            // whiteConf but not in position p1's whitelist is removed even if p1's blacklist lacks
            // it.
            if (isContains(whiteConf, strTicketId)) {
                //在白名单配置当中 && 不在白名单当中
                boolean atWhiteList = null != whiteList && whiteList.contains(strTicketId);
                if (!atWhiteList) {
                    doRemoved(requestModel, iterator, strTicketId);
                }
                continue;
            }
            if (isContains(blackConf, strTicketId)) {
                //在黑色名单当中
                boolean atBlackList = null != blackList && blackList.contains(strTicketId);
                if (atBlackList) {
                    doRemoved(requestModel, iterator, strTicketId);
                }
                continue;
            }
            // A ticket named in none of undefined, whiteConf or blackConf is removed.
            doRemoved(requestModel, iterator, strTicketId);
        }
    }

    /**
     * Records the removal on the request model, then removes through the iterator so the loop's
     * current element goes and iteration continues without a ConcurrentModificationException.
     */
    private void doRemoved(FilterRequestModel requestModel, Iterator<TicketCache> iterator, String strTicketId) {
        requestModel.addFilterMessage(this,strTicketId);
        iterator.remove();
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("[TicketPositionInterceptor] remove {}.", strTicketId);
        }
    }

    /**
     * Null-tolerant membership test: a set that came back null counts as empty, so the ticket is
     * not in it.
     */
    private boolean isContains(Set<String> data, String o) {
        return null != data && data.contains(o);
    }
}
