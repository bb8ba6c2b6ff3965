/*
 * Counts each user's views of a ticket across a week, in a per-ticket weekly hash whose fields are
 * user ids. The inherited view-counting flow drives each update. This class chooses the key and
 * the field, and registers the consumer that delivers view events with the configured credentials.
 */
package com.zennerix.adsprod.service.ticket.statistics.counter;

import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.adsprod.service.ticket.statistics.AbstractViewCounter;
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
public class TicketUserWeeklyViewCounter extends AbstractViewCounter implements HashCounter {

	@Autowired
	private AlionsConfiguration configuration;
	
	@Override
	protected KeyGenerator getKeyGenerator(String uid, BigInteger ticketId) {
		// The key comes from the ticket id alone, so one weekly hash per ticket holds the counts
		// of every user who viewed it.
		return TicketKeyGenerator.Statistics.getViewOfWeekly(ticketId);
	}
	
	@Bean
	public Consumer ticketUserWeeklyViewCounterConsumer() {
		return createConsumer("CID_BXM_TICKET_USER_WEEKLY_VIEW_COUNTER", configuration.getAccessKey(), configuration.getSecretKey());
	}

	@Override
	public String getField(String uid, BigInteger ticketId) {
		// The uid is the field, keeping each viewer's weekly count separate within that ticket's
		// hash.
		return uid;
	}
}
