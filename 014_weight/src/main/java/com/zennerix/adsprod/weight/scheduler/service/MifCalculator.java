/*
 * Declares lookups of a BigDecimal mif value by ticket, or by ticket and position, plus a DEFAULT
 * of 1.
 */
package com.zennerix.adsprod.weight.scheduler.service;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * mif 因子计算
 *
 */
public interface MifCalculator {

    BigDecimal DEFAULT = new BigDecimal(1);

    @Deprecated
    BigDecimal getMif(BigInteger ticketId, String positionId);

    BigDecimal getMif(BigInteger ticketId);

}
