/*
 * Reports that a user is over the limit for a ticket once the view count from
 * countViewOfSeveralDays over the cycle reaches max.
 */
package com.zennerix.adsprod.service.ticket.filter.times;

import com.zennerix.adsprod.service.user.UserStatisticsService;

import java.math.BigInteger;

public class SeveralDaysViewTimesRuleProcessor extends AbstractTimeRuleProcessor {

    public SeveralDaysViewTimesRuleProcessor(UserStatisticsService userStatisticsService, long max, int cycle) {
        super(userStatisticsService, max, cycle);
    }

    @Override
    public boolean isOutOfTimes(String uid, BigInteger ticketId) {
        // Uses >=, so reaching the limit counts: with max 5, a count of 5 returns true.
        return userStatisticsService.countViewOfSeveralDays(uid, ticketId, cycle) >= max;
    }

}
