/*
 * Builds a ticket-id to arup map for one position by reading one hash from the jedisFetcherForOld
 * cache and filling gaps from each ticket's own global value. The hash key joins AD, ARPU,
 * POSITION and the position id through KeyBuilder, and its fields are looked up by the ticket id
 * in decimal string form.
 */
package com.zennerix.adsprod.weight.scheduler;

import com.zennerix.adsprod.facade.ticket.Ticket;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.utils.KeyBuilder;
import com.google.common.collect.Maps;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Configuration;

@Configuration
public class CpaArupCalculatorImpl implements ArupCalculator {
	private static final Logger LOGGER = LoggerFactory.getLogger(CpaArupCalculatorImpl.class);

	@Autowired
	@Qualifier("jedisFetcherForOld")
	private Fetcher jedisFetcherForOld;

	@Override
	public Map<String, BigDecimal> getArups(List<TicketWeight> tickets, final String positionId) {
		Map<String, BigDecimal> map = jedisFetcherForOld.hfetchall(new KeyGenerator() {
			@Override
			public String generateKey() {
				return KeyBuilder.build(new Object[] { "AD", "ARPU", "POSITION", positionId });
			}
		}, null, BigDecimal.class);
		// A missing or empty hash is replaced with an empty map, so every ticket falls back to its
		// global value instead of the lookup failing on null.
		if (MapUtils.isEmpty(map)) {
			map = Maps.newHashMap();
		}

		Map<String, BigDecimal> result = Maps.newHashMap();
		for (TicketWeight ticketWeight : tickets) {
			Ticket ticket = ticketWeight.getTicket();
			BigInteger id = ticket.getId();
			// String.valueOf gives the plain decimal form, e.g. id 42 becomes "42", which must
			// match the hash field names; a repeated id overwrites its earlier entry.
			String ticketId = String.valueOf(id);
			BigDecimal remote = map.get(ticketId);
			BigDecimal arpu = null != remote ? remote : ticketWeight.getGlobalArpu();
			result.put(ticketId, arpu);

		}
		return result;
	}

	@Override
	public void flushTempCache() {
	}
}
