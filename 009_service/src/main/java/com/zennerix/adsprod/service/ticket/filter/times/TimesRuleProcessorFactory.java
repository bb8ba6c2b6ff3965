/*
 * Picks the frequency-cap processor for one rule entry: a click-type entry counts the user's
 * clicks and any other type counts views, both over the entry's cycle of days against its max.
 */
package com.zennerix.adsprod.service.ticket.filter.times;

import com.zennerix.adsprod.model.so.rules.TicketTimesRuleSo;
import com.zennerix.adsprod.service.user.UserStatisticsService;

/**
 * 按频次规则的类型创建对应的处理器：曝光次数或点击次数
 */
public final class TimesRuleProcessorFactory {

    private TimesRuleProcessorFactory() {
    }

    public static TimesRuleProcessor create(UserStatisticsService userStatisticsService, TicketTimesRuleSo.Entry entry) {
        if (entry.getType() == TicketTimesRuleSo.Entry.TYPE_CLICK) {
            return new SeveralDaysClickTimesRuleProcessor(userStatisticsService, entry.getMax(), entry.getCycle());
        }
        return new SeveralDaysViewTimesRuleProcessor(userStatisticsService, entry.getMax(), entry.getCycle());
    }
}
