/*
 * Keeps the available-tickets hash in step with a ticket's status. The ticket id is always removed
 * first, and only a ticket whose status is available is converted to TicketCache and written back
 * under its id.
 */
package com.zennerix.adsprod.service.ticket.pushable;

import com.zennerix.adsprod.convert.ticket.TicketConvert;
import com.zennerix.adsprod.facade.ticket.TicketCache;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.adsprod.facade.ticket.TicketOfRules;
import com.zennerix.warcar.cache.Updater;
import com.zennerix.warcar.cache.push.Pushable;
import com.zennerix.warcar.utils.JsonHelper;

import java.math.BigInteger;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class TicketAvailablePushable implements Pushable {
	
	@Autowired
	@Qualifier("jedisUpdater")
	private Updater updater;

	@Override
	public void push(Map<String, Object> parameters, byte[] data) {
		// Receives the whole ticket JSON, the same bytes TicketPushable got, not a sub-part.
		// Unlike the other pushables there is no empty-data check before parsing.
		TicketOfRules ticketOfRules = JsonHelper.convert(data, TicketOfRules.class);
		
		BigInteger ticketId = ticketOfRules.getId();
		// Removing before the status check means a ticket that became unavailable loses its entry,
		// and an available one has its stale entry replaced.
		updater.hremove(TicketKeyGenerator.getAvailableTickets(), String.valueOf(ticketId));
		if (!ticketOfRules.isAvailableForStatus()) {//不可用状态，移除，并退出
			return ;
		}
		TicketCache cache = TicketConvert.convert2TicketCache(ticketOfRules);
		updater.hupdate(TicketKeyGenerator.getAvailableTickets(), String.valueOf(ticketId), cache);
	}

}
