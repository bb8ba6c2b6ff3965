/*
 * Keeps an hourly budget count per ticket: each click handled by the inherited click-counting flow
 * adds an amount taken from the ticket into one shared hourly hash. That flow calls
 * getKeyGenerator for the key, getField for the field and getIncrementValue for the amount. The
 * bean method registers the message-queue consumer that feeds the flow, using the configured
 * access and secret keys.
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
 * 
 * 跟时间敏感的预算计数器
 * 
 */
@Component
@EnableConfigurationProperties({ AlionsConfiguration.class })
public class TicketHourlyBudgetCounter extends AbstractClickCounter implements HashCounter {

	@Autowired
	private AlionsConfiguration configuration;

	@Override
	public String getField(String uid, BigInteger ticketId) {
		return String.valueOf(ticketId);
	}

	/**
	 * CPC 按报价计数，其余按 1 计数
	 */
	@Override
	protected long getIncrementValue(ClickRequest clickRequest, Ticket ticket) {
		// For example, two clicks on a CPC ticket priced 5 raise its field by 10, while two clicks
		// on any other ticket raise it by 2.
		return ticket.isCPC() ? ticket.getPrice().intValue() : 1;
	}

	@Override
	protected KeyGenerator getKeyGenerator(String uid, BigInteger ticketId) {
		// The key takes no ticket id, which is why the ticket id has to go into the field instead.
		return TicketKeyGenerator.Statistics.getBudgetOfHourly();
	}

	/**
	 * 创建一个 Consumer
	 */
	@Bean
	public Consumer ticketHourlyBudgetCounterConsumer() {
		return createConsumer("CID_BXM_TICKET_HOURLY_BUDGET_COUNTER", configuration.getAccessKey(),
				configuration.getSecretKey());
	}

}
