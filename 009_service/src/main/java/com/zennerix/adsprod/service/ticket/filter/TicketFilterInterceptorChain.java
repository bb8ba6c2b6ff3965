/*
 * Once the application is ready, collects twelve filter interceptors in a fixed order, passes the
 * list to InterceptorChainUtils.setChain, and then sends requests in through the first one. The
 * three chain-type-specific filters, the coupon one and the two incentive-video ones, sit at the
 * end after the nine general filters.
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

/**
 * 广告过滤链：依次执行各定向规则的过滤器。
 * 优惠券、激励视频专用的过滤器只在对应的 {@link FilterRequestModel.ChainType} 下生效。
 */
@Component
public final class TicketFilterInterceptorChain implements Interceptor, ApplicationListener<ApplicationReadyEvent> {
    @Autowired
    private TicketRegionInterceptor2 ticketRegionInterceptor2;
    @Autowired
    private TicketUserOsInterceptor ticketUserOsInterceptor;
    @Autowired
    private TicketUserAppInterceptor ticketUserAppInterceptor;
    @Autowired
    private TicketPositionInterceptor ticketPositionInterceptor;
    @Autowired
    private TicketTimesInterceptor ticketTimesInterceptor;
    @Autowired
    private TicketUserGradeInterceptor ticketUserGradeInterceptor;
    @Autowired
    private TicketPositionGroupInterceptor ticketPositionGroupInterceptor;
    @Autowired
    private BudgetOfDailyInterceptor budgetOfDailyInterceptor;
    @Autowired
    private MediaTagInterceptor mediaTagInterceptor;
    @Autowired
    private TicketCouponAssetsInterceptor ticketCouponAssetsInterceptor;
    @Autowired
    private TicketInspireAssetsInterceptor ticketInspireAssetsInterceptor;
    @Autowired
    private TicketInspireInstalledAppInterceptor ticketInspireInstalledAppInterceptor;

    private final List<Interceptor> interceptors = Lists.newArrayList();

    /**
     * Every filter shown removes from the same list. If setChain runs them in list order, moving
     * one changes which tickets later filters see and which filter is credited in the filter
     * messages.
     */
    private void addInterceptors() {
        interceptors.add(ticketRegionInterceptor2);
        interceptors.add(ticketUserOsInterceptor);
        interceptors.add(ticketUserAppInterceptor);
        interceptors.add(ticketPositionInterceptor);
        interceptors.add(ticketTimesInterceptor);
        interceptors.add(ticketUserGradeInterceptor);
        interceptors.add(ticketPositionGroupInterceptor);
        interceptors.add(budgetOfDailyInterceptor);
        interceptors.add(mediaTagInterceptor);
        interceptors.add(ticketCouponAssetsInterceptor);
        interceptors.add(ticketInspireAssetsInterceptor);
        interceptors.add(ticketInspireInstalledAppInterceptor);
        InterceptorChainUtils.setChain(interceptors);
    }

    @Override
    public void onApplicationEvent(ApplicationReadyEvent event) {
        addInterceptors();
    }

    @Override
    public void intercept(Invocation invocation) {
        // Before ApplicationReadyEvent the list is empty and get(0) throws
        // IndexOutOfBoundsException. After that, only the first filter is called directly.
        interceptors.get(0).intercept(invocation);
    }
}
