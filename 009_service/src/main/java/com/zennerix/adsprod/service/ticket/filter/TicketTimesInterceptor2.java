/*
 * Removes from the request's ticket list every ticket the current user has closed, using a
 * per-user set of ticket ids read through the Fetcher. The request is left untouched when it is
 * empty, when the uid is blank, or when the user's closed set is empty.
 */
package com.zennerix.adsprod.service.ticket.filter;

import com.zennerix.adsprod.facade.ticket.TicketCache;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.integration.interceptor.AbstractInterceptor;
import com.zennerix.warcar.integration.interceptor.Invocation;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 过滤当前用户已关闭的广告券
 */
@Component
public class TicketTimesInterceptor2 extends AbstractInterceptor {

    private static final Logger LOGGER = LoggerFactory.getLogger(TicketTimesInterceptor2.class);

    @Autowired
    private Fetcher fetcher;

    @Override
    protected void doIntercept(Invocation invocation) {
        FilterRequestModel requestModel = (FilterRequestModel) invocation.getRequestModel();
        if(requestModel.isEmpty()) {
            return ;
        }
        // Without a uid there is no per-user closed set to look up, so a blank or null uid skips
        // filtering.
        String uid = requestModel.getUid();
        if(StringUtils.isBlank(uid)) {
            return ;
        }
        // 获取当前用户已关闭广告券
        Set<String> closed = fetcher.sfetchAll(TicketKeyGenerator.User.getClosed(uid), String.class);
        if(CollectionUtils.isEmpty(closed)) {
            return ;
        }
        List<TicketCache> tickets = requestModel.getTickets();
        // Ids are compared as strings because the closed set holds String values; removal goes
        // through the iterator so the walk over the shared list stays valid.
        for(Iterator<TicketCache> iterator = tickets.iterator(); iterator.hasNext();) {
            TicketCache ticket = iterator.next();
            String ticketId = String.valueOf(ticket.getId());
            if(closed.contains(ticketId)) {
                requestModel.addFilterMessage(this, ticketId);
                iterator.remove();
                if(LOGGER.isDebugEnabled()) {
                    LOGGER.debug("[TicketTimesInterceptor2] remove {}.", ticketId);
                }
            }
        }
    }
}
