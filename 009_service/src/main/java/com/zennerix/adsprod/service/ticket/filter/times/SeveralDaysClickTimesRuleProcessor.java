/*
 * Reports that a user is over the limit for a ticket once the click count from
 * countClickOfSeveralDays over the cycle reaches max.
 */
package com.zennerix.adsprod.service.ticket.filter.times;

import com.zennerix.adsprod.service.user.UserStatisticsService;

import java.math.BigInteger;

public class SeveralDaysClickTimesRuleProcessor extends AbstractTimeRuleProcessor {

    public SeveralDaysClickTimesRuleProcessor(UserStatisticsService userStatisticsService, long max, int cycle) {
        super(userStatisticsService, max, cycle);
    }

    @Override
    public boolean isOutOfTimes(String uid, BigInteger ticketId) {
        // Uses >=, so reaching the limit counts: with max 3, a count of 3 returns true.
        return userStatisticsService.countClickOfSeveralDays(uid,
                ticketId, cycle) >= max;
    }
}
