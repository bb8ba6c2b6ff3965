/*
 * Adapts the generic counter to ad-view messages: the request is cast to TicketRequest and the
 * returned value to Ticket. Each view adds exactly 1, the user id comes from the request, and the
 * ticket id from the returned ticket. Subclasses only need the key and storage details.
 */
package com.zennerix.adsprod.service.ticket.statistics;

import com.zennerix.adsprod.facade.ticket.Ticket;
import com.zennerix.adsprod.facade.ticket.TicketRequest;
import com.zennerix.adsprod.service.AdsProdConstants;

import java.math.BigInteger;

/**
 * MQ统计广告投放量抽象实现
 * 
 *
 */
public abstract class AbstractViewCounter extends AbstractCounter<TicketRequest, Ticket> {

	@Override
	protected TicketRequest convertRequest(Object request) {
		// A message whose request is not a TicketRequest fails here with a ClassCastException.
		return (TicketRequest) request;
	}

	@Override
	protected Ticket convertReturning(Object returning) {
		return (Ticket) returning;
	}

	@Override
	protected long getIncrementValue(TicketRequest ticketRequest, Ticket ticket) {
		return 1L;
	}

	@Override
	protected String getUid(TicketRequest ticketRequest, Ticket ticket) {
		// The uid is taken from the request, not the ticket, so a null request fails here.
		return ticketRequest.getUid();
	}
	
	@Override
	protected BigInteger getTicketId(TicketRequest ticketRequest, Ticket ticket) {
		return ticket.getId();
	}

	@Override
	public String getTopic() {
		return AdsProdConstants.TOPIC_AD_VIEWTICKET;
	}

}
