/*
 * Rewrites a ticket's landing URL for selected position and ticket pairs. On each call it reads
 * two comma-separated lists from the fetcher, one of position ids and one of ticket ids; when the
 * request's position is in the first and the ticket's id in the second, the current URL is put
 * into the configured reset URL template.
 */
package com.zennerix.adsprod.service.ticket.decorator;

import com.zennerix.adsprod.facade.ticket.Ticket;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.adsprod.facade.ticket.TicketRequest;
import com.zennerix.adsprod.service.commons.configure.AdsProdConfiguration;
import com.zennerix.adsprod.service.commons.configure.FilterConfiguration;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.integration.interceptor.AbstractInterceptor;
import com.zennerix.warcar.integration.interceptor.Interceptor;
import com.zennerix.warcar.integration.interceptor.Invocation;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * @className TicketUrlResetInterceptor
 * 对配置的广告位和广告重置广告URL
 */
@Component
public class TicketUrlResetInterceptor extends AbstractInterceptor {

    @Autowired
    private AdsProdConfiguration adsProdConfiguration;

    @Autowired
    @Qualifier("jedisFetcher")
    private Fetcher fetcher;

    public TicketUrlResetInterceptor() {
        super();
    }

    public TicketUrlResetInterceptor(Interceptor next) {
        super(next);
    }

    @Override
    protected void doIntercept(Invocation invocation) {
        FilterConfiguration configuration = adsProdConfiguration.getFilter();
        DecoratorRequestModel requestModel = (DecoratorRequestModel) invocation.getRequestModel();
        TicketRequest request = requestModel.getTicketRequest();
        String positionId = request.getPosition();
        Ticket ticket = requestModel.getTicket();
        // The id goes through String.valueOf so it can be compared with the string entries of the
        // fetched list.
        if (ifNeededReset(positionId, String.valueOf(ticket.getId()))) {
            String url = ticket.getUrl();
            // Every "{url}" placeholder in the configured template is replaced: template
            // "r?to={url}" with url "a" gives "r?to=a".
            ticket.setUrl(StringUtils.replace(configuration.getResetUrl(), "{url}", url));
        }
    }

    /**
     * 是否需要重置URL
     * @param positionId 广告位
     * @param ticketId 广告ID
     * @return true/false
     */
    private boolean ifNeededReset(String positionId, String ticketId) {
        // Both lists are fetched on every call before either is checked, and a reset needs a match
        // in both.
        String[] positions = getPositions();
        String[] tickets = getTickets();
        return ArrayUtils.contains(positions, positionId) && ArrayUtils.contains(tickets, ticketId);
    }

    /**
     * 获取设置的需要的广告位
     * @return String[]
     */
    private String[] getPositions() {
        String raw = fetcher.fetch(TicketKeyGenerator.landingResetPosition(), String.class);
        // StringUtils.split returns null for a null value and ArrayUtils.contains on null is
        // false, so a missing key disables the reset; empty tokens are dropped, so "1,,2" gives
        // two entries.
        return StringUtils.split(raw, ',');
    }

    /**
     * 获取设置的广告
     * @return String[]
     */
    private String[] getTickets() {
        String raw = fetcher.fetch(TicketKeyGenerator.landingResetTicket(), String.class);
        return StringUtils.split(raw, ',');
    }
}
