/*
 * Resolves a per-ticket arup for one position from two cache hashes plus each ticket's global
 * value. The jedisFetcherForOld hash, keyed by AD, ARPU, POSITION and the position id, holds the
 * general value. The jedis2Fetcher hash, keyed by AD, COUNT, 24, POSITION and the position id, is
 * consulted only for tickets flagged ocpc. Both hashes are indexed by the ticket id as a decimal
 * string.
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
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Configuration;

@Configuration
public class CpcArupCalculatorImpl implements ArupCalculator {

	@Autowired
	@Qualifier("jedisFetcherForOld")
	private Fetcher jedisFetcherForOld;

	@Autowired
	@Qualifier("jedis2Fetcher")
	private Fetcher fetcher;

	@Override
	public Map<String, BigDecimal> getArups(List<TicketWeight> tickets, final String positionId) {
		Map<String, BigDecimal> map = jedisFetcherForOld.hfetchall(new KeyGenerator() {
			@Override
			public String generateKey() {
				return KeyBuilder.build(new Object[] { "AD", "ARPU", "POSITION", positionId });
			}
		}, null, BigDecimal.class);

		Map<String, BigDecimal> ocpcMap = fetcher.hfetchall(new KeyGenerator() {
			@Override
			public String generateKey() {
				return KeyBuilder.build(new Object[] { "AD", "COUNT", "24", "POSITION", positionId });
			}
		}, BigDecimal.class);

		// Absent or empty hashes become empty maps, so the fallback chain below can call get
		// without null checks on the maps themselves.
		if (MapUtils.isEmpty(map)) {
			map = Maps.newHashMap();
		}

		if (MapUtils.isEmpty(ocpcMap)) {
			ocpcMap = Maps.newHashMap();
		}

		Map<String, BigDecimal> result = Maps.newHashMap();
		for (TicketWeight ticketWeight : tickets) {
			Ticket ticket = ticketWeight.getTicket();
			BigInteger id = ticket.getId();
			String ticketId = String.valueOf(id);
			// OCPC tickets prefer the 24h position value, then the position arpu, then the global arpu
			BigDecimal arpu = null;
			if (ticketWeight.isOcpc()) {
				arpu = ocpcMap.get(ticketId);
			}

			if (null == arpu) {
				arpu = map.get(ticketId);
			}

			if (null == arpu) {
				arpu = ticketWeight.getGlobalArpu();
			}

			// The entry can still be null when the ticket's global value is null, and a repeated
			// ticket id overwrites its earlier entry.
			result.put(ticketId, arpu);

		}

		return result;
	}

	@Override
	public void flushTempCache() {

	}

}
