/*
 * Counts one user's views and clicks of a ticket from per-ticket counter hashes whose field is the
 * user id. The today and this-week methods read one key each, while the several-days methods add
 * up one daily key per day. count turns a missing field into 0.
 */
package com.zennerix.adsprod.service.user;

import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.utils.DateHelper;

import java.math.BigInteger;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * 用户对广告的曝光/点击次数，读取用户维度的计数器（HASH，field 为用户ID）：
 * 当天 AD:COUNTER:UDAILY_VIEW|UDAILY_CLICK:{yyyyMMdd}:{ticketId}，
 * 本周 AD:COUNTER:UWEEKLY_VIEW|UWEEKLY_CLICK:{YYYYw}:{ticketId}。
 */
@Service
public class UserStatisticsServiceImpl implements UserStatisticsService {

    /**
     * Day format for the several-days keys; LocalDate.now() below uses the JVM's default time
     * zone.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    @Autowired
    @Qualifier("jedisFetcher")
    private Fetcher fetcher;

    @Override
    public long countViewOfToday(String uid, BigInteger ticketId) {
        // Today's key takes its date from DateHelper, while the several-days loops format
        // LocalDate.now() themselves.
        return count(TicketKeyGenerator.Statistics.getViewOfDaily(DateHelper.getDate(), ticketId), uid);
    }

    @Override
    public long countClickOfToday(String uid, BigInteger ticketId) {
        return count(TicketKeyGenerator.Statistics.getClickOfDaily(DateHelper.getDate(), ticketId), uid);
    }

    @Override
    public long countViewOfThisWeek(String uid, BigInteger ticketId) {
        return count(TicketKeyGenerator.Statistics.getViewOfWeekly(ticketId), uid);
    }

    @Override
    public long countClickOfThisWeek(String uid, BigInteger ticketId) {
        return count(TicketKeyGenerator.Statistics.getClickOfWeekly(ticketId), uid);
    }

    /**
     * 最近 days 天（含今天）的曝光次数之和
     */
    @Override
    public long countViewOfSeveralDays(String uid, BigInteger ticketId, int days) {
        long total = 0;
        LocalDate today = LocalDate.now();
        // Example: days 3 reads today, yesterday and the day before; days 0 or less reads nothing
        // and gives 0.
        for (int i = 0; i < days; i++) {
            total += count(TicketKeyGenerator.Statistics.getViewOfDaily(today.minusDays(i).format(DAY), ticketId), uid);
        }
        return total;
    }

    /**
     * 最近 days 天（含今天）的点击次数之和
     */
    @Override
    public long countClickOfSeveralDays(String uid, BigInteger ticketId, int days) {
        long total = 0;
        LocalDate today = LocalDate.now();
        for (int i = 0; i < days; i++) {
            // Same loop as for views, over the daily click keys.
            total += count(TicketKeyGenerator.Statistics.getClickOfDaily(today.minusDays(i).format(DAY), ticketId), uid);
        }
        return total;
    }

    private long count(KeyGenerator keyGenerator, String uid) {
        Long count = fetcher.hfetch(keyGenerator, uid, Long.class);
        return null == count ? 0 : count;
    }
}
