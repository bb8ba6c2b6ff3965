/*
 * Mutable holder that pairs a ticket with the global arup and an ocpc flag. The arup calculators
 * use the global arup as their last fallback. In CpcArupCalculatorImpl, the ocpc flag makes the
 * lookup try the extra hash first.
 */
package com.zennerix.adsprod.weight.scheduler;

import com.zennerix.adsprod.facade.ticket.Ticket;

import java.math.BigDecimal;

public class TicketWeight {
	private Ticket ticket;

	private BigDecimal globalArpu;

	private boolean ocpc;

	/**
	 * Defaults ocpc to false, so these tickets skip the ocpc hash lookup.
	 */
	public static TicketWeight of(Ticket ticket, BigDecimal globalArpu) {
		return new TicketWeight(ticket, globalArpu, false);
	}

	public static TicketWeight of(Ticket ticket, BigDecimal globalArpu, boolean ocpc) {
		return new TicketWeight(ticket, globalArpu, ocpc);
	}

	private TicketWeight(Ticket ticket, BigDecimal globalArpu, boolean ocpc) {
		this.ticket = ticket;
		this.globalArpu = globalArpu;
		this.ocpc = ocpc;
	}

	public Ticket getTicket() {
		return ticket;
	}

	public void setTicket(Ticket ticket) {
		this.ticket = ticket;
	}

	public BigDecimal getGlobalArpu() {
		return globalArpu;
	}

	public void setGlobalArpu(BigDecimal globalArpu) {
		this.globalArpu = globalArpu;
	}

	public boolean isOcpc() {
		return ocpc;
	}

	public void setOcpc(boolean ocpc) {
		this.ocpc = ocpc;
	}

}
