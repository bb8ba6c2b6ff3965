/*
 * Exposes a one-element interceptor chain, holding the standby position interceptor, as a single
 * Interceptor. The list is filled only when the ApplicationReadyEvent arrives, after beans are
 * wired. intercept hands each invocation to the first element, so a call before that event finds
 * an empty list and get(0) throws IndexOutOfBoundsException.
 */
package com.zennerix.adsprod.service.ticket.filter;

import com.zennerix.adsprod.service.ticket.utils.InterceptorChainUtils;
import com.zennerix.warcar.integration.interceptor.Interceptor;
import com.zennerix.warcar.integration.interceptor.Invocation;
import com.google.common.collect.Lists;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.stereotype.Component;

@Component
public final class TicketStandbysFilterInterceptorChain implements Interceptor, ApplicationListener<ApplicationReadyEvent> {
    @Autowired
    private StandbyTicketPositionInterceptor standbyTicketPositionInterceptor;

    private final List<Interceptor> interceptors = Lists.newArrayList();

    private void addInterceptors() {
        interceptors.add(standbyTicketPositionInterceptor);
        InterceptorChainUtils.setChain(interceptors);
    }

    @Override
    public void onApplicationEvent(ApplicationReadyEvent event) {
        addInterceptors();
    }

    @Override
    public void intercept(Invocation invocation) {
        interceptors.get(0).intercept(invocation);
    }
}
