/*
 * Subclass that only calls the parent no-arg constructor, giving a separate bean with identical
 * filtering.
 */
package com.zennerix.adsprod.service.ticket.filter;

import org.springframework.stereotype.Component;

/**
 * 后备广告的广告位过滤：与普通广告相同的广告位黑白名单规则。
 * 作为独立的实例挂在后备过滤链上，不与普通过滤链共用下一个过滤器。
 */
@Component
public class StandbyTicketPositionInterceptor extends TicketPositionInterceptor {

    public StandbyTicketPositionInterceptor() {
        super();
    }
}
