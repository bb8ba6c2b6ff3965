/*
 * On COUPON chains only, keeps tickets that have coupon info plus coupon assets of both type 0 and
 * type 1, and removes and records every other ticket. On any other chain type the list is left
 * untouched.
 */
package com.zennerix.adsprod.service.ticket.filter;

import com.zennerix.adsprod.facade.ticket.TicketAssetsCoupons;
import com.zennerix.adsprod.facade.ticket.TicketCache;
import com.zennerix.warcar.integration.interceptor.AbstractInterceptor;
import com.zennerix.warcar.integration.interceptor.Interceptor;
import com.zennerix.warcar.integration.interceptor.Invocation;

import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 优惠券素材：只在优惠券过滤链中生效，没有优惠券信息、或素材中缺少图标(0)或创意(1)的广告不投放。
 */
@Component
public class TicketCouponAssetsInterceptor extends AbstractInterceptor {

    private static final Logger LOGGER = LoggerFactory.getLogger(TicketCouponAssetsInterceptor.class);

    public TicketCouponAssetsInterceptor() {
    }

    public TicketCouponAssetsInterceptor(Interceptor next) {
        super(next);
    }

    @Override
    protected void doIntercept(Invocation invocation) {
        FilterRequestModel requestModel = (FilterRequestModel) invocation.getRequestModel();
        // This is checked before iterating, so non-coupon requests cost nothing here.
        if (requestModel.isEmpty() || FilterRequestModel.ChainType.COUPON != requestModel.getChainType()) {
            return;
        }
        List<TicketCache> tickets = requestModel.getTickets();
        for (Iterator<TicketCache> iterator = tickets.iterator(); iterator.hasNext(); ) {
            TicketCache ticket = iterator.next();
            // Both types are needed: assets of types [0, 2] fail for lack of 1, while [1, 0] pass
            // because order does not matter.
            if (null != ticket.getTicketCouponsInfo() && hasType(ticket.getTicketAssetsCoupons(), 0) && hasType(ticket.getTicketAssetsCoupons(), 1)) {
                continue;
            }
            requestModel.addFilterMessage(this, String.valueOf(ticket.getId()));
            iterator.remove();
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("[TicketCouponAssetsInterceptor] remove {}.", ticket.getId());
            }
        }
    }

    /**
     * A null list counts as having no type. An empty list also gives false, through the loop.
     */
    private boolean hasType(List<TicketAssetsCoupons> assets, int type) {
        if (null == assets) {
            return false;
        }
        for (TicketAssetsCoupons asset : assets) {
            if (type == asset.getType()) {
                return true;
            }
        }
        return false;
    }
}
