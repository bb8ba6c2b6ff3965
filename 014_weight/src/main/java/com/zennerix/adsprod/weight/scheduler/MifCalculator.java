/*
 * Lookup of a per-ticket mif value, optionally narrowed to one position.
 */
package com.zennerix.adsprod.weight.scheduler;

import java.math.BigDecimal;
import java.math.BigInteger;

public interface MifCalculator {

	@Deprecated
	BigDecimal getMif(BigInteger ticketId, final String positionId);

	BigDecimal getMif(BigInteger ticketId);
}
