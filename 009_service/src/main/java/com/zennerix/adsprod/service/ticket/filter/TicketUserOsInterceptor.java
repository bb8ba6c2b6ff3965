/*
 * Removes tickets whose supported operating systems do not fit the request's platform and os
 * codes. For platform 1 with os 1, a ticket must support os 1 and have a WeChat flag of 1 or 3.
 * For platform 1 with any other os, it must support both os 5 and os 2. For any other platform, it
 * must support the request's os and must not support os 5.
 */
package com.zennerix.adsprod.service.ticket.filter;

import com.zennerix.adsprod.facade.ticket.TicketCache;
import com.zennerix.warcar.integration.interceptor.AbstractInterceptor;
import com.zennerix.warcar.integration.interceptor.Interceptor;
import com.zennerix.warcar.integration.interceptor.Invocation;

import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class TicketUserOsInterceptor extends AbstractInterceptor {
    private static final Logger LOGGER = LoggerFactory.getLogger(TicketUserOsInterceptor.class);

    public TicketUserOsInterceptor() {
        super();
    }

    public TicketUserOsInterceptor(Interceptor next) {
        super(next);
    }

    @Override
    protected void doIntercept(Invocation invocation) {
        FilterRequestModel requestModel = (FilterRequestModel) invocation.getRequestModel();
        if (requestModel.isEmpty()) {
            return;
        }
        int platform = requestModel.getPlatform();
        int os = requestModel.getOs();
        List<TicketCache> tickets = requestModel.getTickets();
        for (Iterator<TicketCache> iterator = tickets.iterator(); iterator.hasNext(); ) {
            TicketCache ticket = iterator.next();
            // E.g. platform 2 with os 2: a ticket supporting only os 2 is kept, while one
            // supporting os 2 and os 5 is removed.
            if (platform == 1) {
                if (os == 1) {
                    Byte isSupportWechat = ticket.getIsSupportWechat();
                    //isSupportWechat:0-未知 1-微信小程序 2-微信公众号 3-全部
                    boolean supportWechat = (null != isSupportWechat) && (isSupportWechat == 3 || isSupportWechat == 1);
                    // A null flag counts as unsupported, so such a ticket is removed even if it
                    // supports os 1.
                    boolean android = ticket.isSupportedOs(1);
                    if (!(android && supportWechat)){
                        remove(requestModel, iterator, ticket);
                    }
                } else {
                    // The request's own os value is not consulted here; only support for both 5
                    // and 2 decides.
                    boolean iosMicroApp = ticket.isSupportedOs(5) && ticket.isSupportedOs(2);
                    if (!iosMicroApp) {
                        remove(requestModel, iterator, ticket);
                    }
                }
            } else {
                if (!ticket.isSupportedOs(5) && ticket.isSupportedOs(os)) {
                    continue;
                }
                remove(requestModel, iterator, ticket);
            }
        }
    }

    /**
     * Records the id as filtered by this interceptor, then removes through the iterator so the
     * loop can continue.
     */
    private void remove(FilterRequestModel requestModel, Iterator<TicketCache> iterator, TicketCache ticket) {
        requestModel.addFilterMessage(this, String.valueOf(ticket.getId()));
        iterator.remove();
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("[TicketUserOsInterceptor] remove {}.", ticket.getId());
        }
    }
}
