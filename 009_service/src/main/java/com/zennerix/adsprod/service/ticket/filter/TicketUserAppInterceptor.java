/*
 * Removes tickets whose getIsSupportWechat value does not fit the request's app value. A ticket
 * with value 3 is always kept, and every ticket is kept when app is 0. Otherwise value 4 is
 * dropped for app 1 or 2, value 1 for app 2 and value 2 for app 1; all other combinations are
 * kept.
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

@Deprecated
@Component
public class TicketUserAppInterceptor extends AbstractInterceptor {

    private static final Logger LOGGER = LoggerFactory.getLogger(TicketUserAppInterceptor.class);

    public TicketUserAppInterceptor() {
    }

    public TicketUserAppInterceptor(Interceptor next) {
        super(next);
    }

    @Override
    protected void doIntercept(Invocation invocation) {
        FilterRequestModel requestModel = (FilterRequestModel) invocation.getRequestModel();
        if(requestModel.isEmpty()) {
            return ;
        }
        int app = requestModel.getApp();
        List<TicketCache> tickets = requestModel.getTickets();
        for(Iterator<TicketCache> iterator = tickets.iterator(); iterator.hasNext();) {
            TicketCache ticket = iterator.next();
            if(ticket.getIsSupportWechat() == 3) {
                continue;
            }
            if(app == 0) {
                continue;
            }
            boolean isWechatOrAlipay = app == 1 || app == 2;
            // The three conditions cannot hold together for one ticket, since each needs a
            // different getIsSupportWechat value, so remove runs at most once per ticket.
            if(ticket.getIsSupportWechat() == 4 && isWechatOrAlipay) {
                remove(requestModel, iterator, ticket);
            }
            if(ticket.getIsSupportWechat() == 1 && app == 2) {
                remove(requestModel, iterator, ticket);
            }
            if(ticket.getIsSupportWechat() == 2 && app == 1) {
                remove(requestModel, iterator, ticket);
            }
        }
    }

    /**
     * Records the filter message, then removes through the iterator; it must be called at most
     * once per next() call.
     */
    private void remove(FilterRequestModel requestModel, Iterator<TicketCache> iterator, TicketCache ticket) {
        requestModel.addFilterMessage(this, String.valueOf(ticket.getId()));
        iterator.remove();
        if(LOGGER.isDebugEnabled()) {
            LOGGER.debug("[TicketUserAppInterceptor] remove {}.", ticket.getId());
        }
    }
}
