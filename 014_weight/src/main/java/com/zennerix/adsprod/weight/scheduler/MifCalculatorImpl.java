/*
 * Reads a ticket's mif from the jedisFetcher cache and turns it into a BigDecimal, returning 1
 * when nothing is stored. Keys come from TicketKeyGenerator, given a ticket id and an optional
 * position id. The position-aware method tries the position key first and then the key without a
 * position.
 */
package com.zennerix.adsprod.weight.scheduler;

import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.KeyGenerator;
import com.google.common.collect.Maps;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class MifCalculatorImpl implements MifCalculator {

	@Autowired
	@Qualifier("jedisFetcher")
	private Fetcher fetcher;

	private static KeyGenerator keyGenerator(BigInteger ticketId, String positionId) {
		Map<String, Object> parameters = Maps.newHashMap();
		parameters.put("ticketid", ticketId);
		parameters.put("positionid", positionId);
		return TicketKeyGenerator.getTicketMif(parameters);
	}

	@Override
	public BigDecimal getMif(BigInteger ticketId, String positionId) {
		KeyGenerator withoutPosition = keyGenerator(ticketId, null);
		KeyGenerator withPosition = keyGenerator(ticketId, positionId);
		Double rst = fetcher.fetch(withPosition, null, Double.class);
		if (null == rst) {
			rst = fetcher.fetch(withoutPosition, null, Double.class);
		}
		return returnValue(rst);
	}

	@Override
	public BigDecimal getMif(BigInteger ticketId) {
		KeyGenerator withoutPosition = keyGenerator(ticketId, null);
		Double rst = fetcher.fetch(withoutPosition, null, Double.class);
		return returnValue(rst);
	}

	/**
	 * new BigDecimal(double) keeps the double's exact binary expansion, so the result is rounded
	 * to 7 places: 0.1 read as a double becomes 0.1000000. A missing value gives 1 at scale 0.
	 */
	private BigDecimal returnValue(Double rst) {
		return null == rst ? new BigDecimal(1) : new BigDecimal(rst).setScale(7, RoundingMode.HALF_UP);
	}
}
