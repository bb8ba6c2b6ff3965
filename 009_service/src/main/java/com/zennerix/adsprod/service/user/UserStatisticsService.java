package com.zennerix.adsprod.service.user;

import java.math.BigInteger;

/**
 * Counts are scoped to one user and ticket, with views and clicks counted separately.
 */
public interface UserStatisticsService {

    long countViewOfToday(String uid, BigInteger ticketId);

    long countClickOfToday(String uid, BigInteger ticketId);

    long countViewOfThisWeek(String uid, BigInteger ticketId);

    long countClickOfThisWeek(String uid, BigInteger ticketId);

    long countViewOfSeveralDays(String uid, BigInteger ticketId, int days);

    long countClickOfSeveralDays(String uid, BigInteger ticketId, int days);

}
