/*
 * Lookup of a ticket's pf value by ticket id alone.
 */
package com.zennerix.adsprod.weight.scheduler;

import java.math.BigDecimal;
import java.math.BigInteger;

public interface PriceFloatCalculator {
	BigDecimal getPf(BigInteger ticketId);
}
