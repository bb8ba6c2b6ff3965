/*
 * Declares a per-ticket Pf lookup returning BigDecimal, with a DEFAULT constant of 100.
 */
package com.zennerix.adsprod.weight.scheduler.service;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * 浮动百分比的计算
 *
 */
public interface PriceFloatCalculator {

    BigDecimal DEFAULT = new BigDecimal(100);

    BigDecimal getPf(BigInteger ticketId);
}
