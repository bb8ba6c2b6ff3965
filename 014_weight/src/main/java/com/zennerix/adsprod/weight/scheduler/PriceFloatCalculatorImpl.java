/*
 * Reads a ticket's price float value from the jedisFetcher cache under a TicketKeyGenerator key
 * built without a position, and returns 100 when nothing is stored.
 */
package com.zennerix.adsprod.weight.scheduler;

import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.KeyGenerator;
import com.google.common.collect.Maps;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class PriceFloatCalculatorImpl implements PriceFloatCalculator {

	/**
	 * Fallback of 100 shared by every miss; since BigDecimal is immutable, one instance serves all
	 * calls.
	 */
	private static final BigDecimal DEFAULT = new BigDecimal(100);

	@Autowired
	@Qualifier("jedisFetcher")
	private Fetcher fetcher;

	/**
	 * The position id goes into the parameter map even when null, which is what getPf always
	 * passes.
	 */
	private static KeyGenerator keyGenerator(BigInteger ticketId, String positionId) {
		Map<String, Object> parameters = Maps.newHashMap();
		parameters.put("ticketid", ticketId);
		parameters.put("positionid", positionId);
		return TicketKeyGenerator.getTicketPriceFloatPercent(parameters);
	}

	@Override
	public BigDecimal getPf(BigInteger ticketId) {
		KeyGenerator withoutPosition = keyGenerator(ticketId, null);
		BigDecimal floatPercent = fetcher.fetch(withoutPosition, null, BigDecimal.class);
		return null == floatPercent ? DEFAULT : floatPercent;
	}
}
