/*
 * Base for count-limit rules: it holds the statistics service, the limit max and the cycle that
 * subclasses pass to their statistics lookup.
 */
package com.zennerix.adsprod.service.ticket.filter.times;

import com.zennerix.adsprod.service.user.UserStatisticsService;

public abstract class AbstractTimeRuleProcessor implements TimesRuleProcessor {

    /** 用户统计服务 */
    protected final UserStatisticsService userStatisticsService;
    /** 相应的最大次数 */
    protected final long                  max;
    /** 周期 */
    protected final int cycle;

    public AbstractTimeRuleProcessor(UserStatisticsService userStatisticsService, long max, int cycle) {
        this.userStatisticsService = userStatisticsService;
        this.max = max;
        this.cycle = cycle;
    }

    /**
     * 默认没有传递周期的话，则传递默认周期。
     */
    public AbstractTimeRuleProcessor(UserStatisticsService userStatisticsService, long max) {
        this.userStatisticsService = userStatisticsService;
        this.max = max;
        // The default cycle is 2; the subclasses shown here use only the three-argument
        // constructor.
        this.cycle = 2;
    }
}
