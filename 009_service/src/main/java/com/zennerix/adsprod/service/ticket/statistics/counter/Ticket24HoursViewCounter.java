/*
 * Counts ad views per ticket in hourly Redis sorted sets that are kept for 24 hours. View messages
 * come in on the view topic via AbstractMessageListener, whose consume callback casts the
 * payloads. It adds 1 to the ticket's score in the current hour's bucket. Each message borrows one
 * pooled Jedis connection and returns it in finally.
 */
package com.zennerix.adsprod.service.ticket.statistics.counter;

import com.zennerix.adsprod.facade.ticket.Ticket;
import com.zennerix.adsprod.facade.ticket.TicketRequest;
import com.zennerix.adsprod.service.AdsProdConstants;
import com.zennerix.adsprod.service.ticket.statistics.AbstractMessageListener;
import com.zennerix.warcar.mq.Consumer;
import com.zennerix.warcar.mq.Message;
import com.zennerix.warcar.mq.autoconfigure.alions.AlionsConfiguration;
import com.zennerix.warcar.utils.KeyBuilder;

import java.math.BigInteger;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.stereotype.Component;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * Ticket 24小时广告投放量统计实现
 * 
 *
 */
@Component
@EnableConfigurationProperties(AlionsConfiguration.class)
public class Ticket24HoursViewCounter extends AbstractMessageListener {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(Ticket24HoursViewCounter.class);
	
	@Autowired
	private JedisPool jedisPool;
	
	@Autowired
	private AlionsConfiguration alionsConfiguration;

	@Override
	protected void consume(Message message, Object request, Object returning) {
		// A message that is not a TicketRequest with a Ticket fails here with a
		// ClassCastException.
		consume(message, (TicketRequest) request, (Ticket) returning);
	}
	
	protected void consume(Message message, TicketRequest request, Ticket ticket) {
		BigInteger ticketId = ticket.getId();
		
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMddHH");
		// The hour is read in the JVM default zone, so a view at 09:59 and one at 10:00 go to
		// different buckets.
		String yyyyMMddHH = formatter.format(LocalDateTime.now());
		
		Jedis jedis = null;
		try {
			jedis = jedisPool.getResource();
			
			String key = KeyBuilder.build("AD", "COUNTER", "VIEW_24HOURS", yyyyMMddHH);
			// Adding 1.0 to an absent member creates it, so a ticket's first view in the hour
			// gives it a score of 1.
			jedis.zincrby(key, 1d, String.valueOf(ticketId));
			// Each view pushes the expiry back to a full 86400 seconds from now.
			jedis.expire(key, 60 * 60 * 24);
		} catch (Exception e) {
			// Errors are only logged; the view is dropped from the count and the exception never
			// reaches the listener.
			if(LOGGER.isErrorEnabled()) {
				LOGGER.error("consume:", e);
			}
		} finally {
			if (null != jedis) {
				jedis.close();
			}
		}
	}

	@Override
	public String getTopic() {
		return AdsProdConstants.TOPIC_AD_VIEWTICKET;
	}
	
	@Bean
	public Consumer ticket24HoursViewCounterConsumer() {
		// The consumer id is unique to this counter.
		return createConsumer("CID_BXM_TICKET_24HOURS_VIEW_COUNTER", alionsConfiguration.getAccessKey(), alionsConfiguration.getSecretKey());
	}
}
