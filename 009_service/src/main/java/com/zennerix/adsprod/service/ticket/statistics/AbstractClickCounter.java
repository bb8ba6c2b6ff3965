/*
 * Base for counters fed by the click topic: the request is the click and the returning value is
 * the clicked ticket. The uid comes from the click, the ticket id from the ticket, and each click
 * adds 1 unless a subclass overrides that.
 */
package com.zennerix.adsprod.service.ticket.statistics;

import com.zennerix.adsprod.facade.ticket.ClickRequest;
import com.zennerix.adsprod.facade.ticket.Ticket;
import com.zennerix.adsprod.service.AdsProdConstants;

import java.math.BigInteger;

/**
 * MQ统计广告点击抽象实现
 *
 */
public abstract class AbstractClickCounter extends AbstractCounter<ClickRequest, Ticket> {

	@Override
	protected ClickRequest convertRequest(Object request) {
		// These casts hold because AbstractCounter has already converted the message parts to
		// ClickRequest and Ticket before calling them.
		return (ClickRequest) request;
	}

	@Override
	protected Ticket convertReturning(Object returning) {
		return (Ticket) returning;
	}

	/**
	 * One per click; budget counters override this with the CPC price.
	 */
	@Override
	protected long getIncrementValue(ClickRequest clickRequest, Ticket ticket) {
		return 1L;
	}

	@Override
	protected String getUid(ClickRequest clickRequest, Ticket ticket) {
		return clickRequest.getUid();
	}

	@Override
	protected BigInteger getTicketId(ClickRequest clickRequest, Ticket ticket) {
		return ticket.getId();
	}

	@Override
	public String getTopic() {
		return AdsProdConstants.TOPIC_AD_CLICKTICKET;
	}

}
