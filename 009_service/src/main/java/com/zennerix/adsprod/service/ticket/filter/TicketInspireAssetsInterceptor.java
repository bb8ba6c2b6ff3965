/*
 * On INSPIRE chains only, keeps tickets that have incentive-video info and at least one video
 * creative, and removes and records all others. Other chain types pass through unchanged.
 */
package com.zennerix.adsprod.service.ticket.filter;

import com.zennerix.adsprod.facade.ticket.TicketCache;
import com.zennerix.warcar.integration.interceptor.AbstractInterceptor;
import com.zennerix.warcar.integration.interceptor.Interceptor;
import com.zennerix.warcar.integration.interceptor.Invocation;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 激励视频素材：只在激励视频过滤链中生效，没有激励视频信息或视频创意的广告不投放。
 */
@Component
public class TicketInspireAssetsInterceptor extends AbstractInterceptor {

    private static final Logger LOGGER = LoggerFactory.getLogger(TicketInspireAssetsInterceptor.class);

    public TicketInspireAssetsInterceptor() {
    }

    public TicketInspireAssetsInterceptor(Interceptor next) {
        super(next);
    }

    @Override
    protected void doIntercept(Invocation invocation) {
        FilterRequestModel requestModel = (FilterRequestModel) invocation.getRequestModel();
        // A NORMAL or COUPON request returns here, so its tickets are never checked.
        if (requestModel.isEmpty() || FilterRequestModel.ChainType.INSPIRE != requestModel.getChainType()) {
            return;
        }
        List<TicketCache> tickets = requestModel.getTickets();
        for (Iterator<TicketCache> iterator = tickets.iterator(); iterator.hasNext(); ) {
            TicketCache ticket = iterator.next();
            // A ticket with video info but a null or empty creative list is removed just like one
            // with no video info.
            if (null != ticket.getTicketInspireVideo() && CollectionUtils.isNotEmpty(ticket.getTicketInspireVideoCreatives())) {
                continue;
            }
            requestModel.addFilterMessage(this, String.valueOf(ticket.getId()));
            // Iterator removal edits the request's own list, so whatever reads the list afterwards
            // no longer sees the ticket.
            iterator.remove();
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("[TicketInspireAssetsInterceptor] remove {}.", ticket.getId());
            }
        }
    }
}
