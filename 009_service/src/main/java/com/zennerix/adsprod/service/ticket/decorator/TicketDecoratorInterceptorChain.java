/*
 * Once the application is ready, builds an ordered list of two interceptors, the asset-score one
 * followed by the URL-reset one, and hands it to InterceptorChainUtils.setChain. intercept enters
 * only at the first element, so the second runs only through whatever links setChain sets up.
 */
package com.zennerix.adsprod.service.ticket.decorator;

import com.zennerix.adsprod.service.ticket.utils.InterceptorChainUtils;
import com.zennerix.warcar.integration.interceptor.Interceptor;
import com.zennerix.warcar.integration.interceptor.Invocation;
import com.google.common.collect.Lists;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.stereotype.Component;

/**
 * 广告装饰链：先按点击率挑选素材，再按配置重置落地页URL。
 */
@Component
public final class TicketDecoratorInterceptorChain implements Interceptor, ApplicationListener<ApplicationReadyEvent> {
    @Autowired
    private TicketAssetsScoreInterceptor ticketAssetsScoreInterceptor;
    @Autowired
    private TicketUrlResetInterceptor ticketUrlResetInterceptor;

    private final List<Interceptor> interceptors = Lists.newArrayList();

    private void addInterceptors() {
        interceptors.add(ticketAssetsScoreInterceptor);
        interceptors.add(ticketUrlResetInterceptor);
        InterceptorChainUtils.setChain(interceptors);
    }

    @Override
    public void onApplicationEvent(ApplicationReadyEvent event) {
        addInterceptors();
    }

    @Override
    public void intercept(Invocation invocation) {
        // The list is empty until ApplicationReadyEvent fires, so an invocation before then fails
        // on get(0).
        interceptors.get(0).intercept(invocation);
    }
}
