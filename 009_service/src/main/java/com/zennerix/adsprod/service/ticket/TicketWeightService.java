package com.zennerix.adsprod.service.ticket;

import com.zennerix.adsprod.facade.ticket.Ticket;
import com.zennerix.adsprod.facade.ticket.TicketCache;

import java.util.List;

/**
 * Picks one TicketCache from the candidates for a position and ticket.
 */
public interface TicketWeightService {
	
	/**
	 * 获取最佳投放
	 * @param its
	 * @param positionId
	 * @param ticket
	 * @return
	 */
	public TicketCache getBest(List<TicketCache> its, String positionId, Ticket ticket);
	
}
