package com.zennerix.adsprod.service.user;

import java.math.BigInteger;

/**
 * Counts are scoped to one ad scene and bill id, with views and clicks counted separately.
 */
public interface UserStatisticsService {

    long countViewOfToday(String adScene, BigInteger billId);

    long countClickOfToday(String adScene, BigInteger billId);

    long countViewOfThisWeek(String adScene, BigInteger billId);

    long countClickOfThisWeek(String adScene, BigInteger billId);

    long countViewOfSeveralDays(String adScene, BigInteger billId, int days);

    long countClickOfSeveralDays(String adScene, BigInteger billId, int days);

}
