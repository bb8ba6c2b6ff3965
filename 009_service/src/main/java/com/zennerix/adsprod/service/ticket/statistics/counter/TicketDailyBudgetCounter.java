/*
 * Accumulates today's spend per ticket from click messages, using the click counter base class.
 * Every ticket writes into one hash from TicketKeyGenerator, whatever its uid or ticket id. Each
 * ticket gets its own field, named by the ticket id. CPC tickets add their price per click, and
 * all other tickets add 1.
 */
package com.zennerix.adsprod.service.ticket.statistics.counter;

import com.zennerix.adsprod.facade.ticket.ClickRequest;
import com.zennerix.adsprod.facade.ticket.Ticket;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.adsprod.service.ticket.statistics.AbstractClickCounter;
import com.zennerix.adsprod.service.ticket.statistics.HashCounter;
import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.mq.Consumer;
import com.zennerix.warcar.mq.autoconfigure.alions.AlionsConfiguration;

import java.math.BigInteger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.stereotype.Component;

/**
 * Ticket当天广告预算消耗统计实现
 * 
 *
 */
@Component
@EnableConfigurationProperties(AlionsConfiguration.class)
public class TicketDailyBudgetCounter extends AbstractClickCounter implements HashCounter {
	
	@Autowired
	private AlionsConfiguration configuration;

	@Override
	public String getField(String uid, BigInteger ticketId) {
		// The uid is ignored, so clicks from all users on a ticket land in the same field.
		return String.valueOf(ticketId);
	}

	@Override
	protected long getIncrementValue(ClickRequest clickRequest, Ticket ticket) {
		// Example: a CPC ticket priced 30 adds 30 per click, while a non-CPC ticket adds 1.
		return ticket.isCPC() ? ticket.getPrice().intValue() : 1L;
	}

	@Override
	protected KeyGenerator getKeyGenerator(String uid, BigInteger ticketId) {
		// The key does not depend on uid or ticket id, so all tickets share one hash and differ
		// only by field.
		return TicketKeyGenerator.Statistics.getBudgetOfDaily();
	}
	
	@Bean
	public Consumer ticketDailyBudgetCounterConsumer() {
		// The consumer id is unique to this counter.
		return createConsumer("CID_BXM_TICKET_DAILY_BUDGET_COUNTER", configuration.getAccessKey(), configuration.getSecretKey());
	}
}
