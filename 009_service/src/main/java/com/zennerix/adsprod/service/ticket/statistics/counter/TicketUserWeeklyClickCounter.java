/*
 * Counts each user's clicks on a ticket over a week, in a per-ticket weekly hash with one field
 * per user id. The inherited click-counting flow works out the increment and applies it. This
 * class only chooses the key and the field, and registers the queue consumer that delivers click
 * events with the configured credentials.
 */
package com.zennerix.adsprod.service.ticket.statistics.counter;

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

@Component
@EnableConfigurationProperties({AlionsConfiguration.class})
public class TicketUserWeeklyClickCounter extends AbstractClickCounter implements HashCounter {

	@Autowired
	private AlionsConfiguration configuration;
	
	@Override
	protected KeyGenerator getKeyGenerator(String uid, BigInteger ticketId) {
		// The key depends only on the ticket id, so the counts of different tickets never share a
		// hash, while the uid goes into the field.
		return TicketKeyGenerator.Statistics.getClickOfWeekly(ticketId);
	}

	@Bean
	public Consumer ticketUserWeeklyClickCounterConsumer() {
		return createConsumer("CID_BXM_TICKET_USER_WEEKLY_CLICK_COUNTER", configuration.getAccessKey(), configuration.getSecretKey());
	}

	/**
	 * 用户维度存储 HASH结构
	 */
	@Override
	public String getField(String uid, BigInteger ticketId) {
		// Keying on the uid gives every user their own running weekly click total inside the
		// ticket's hash.
		return uid;
	}

}
