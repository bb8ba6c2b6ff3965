/*
 * Sums click spend per ticket into per-minute Redis sorted sets that each expire one hour after
 * their last write. Click messages from the click topic reach consume through
 * AbstractMessageListener. consume casts the payloads and adds the ticket's price to its score in
 * the current minute's bucket. A pooled Jedis connection is taken per message and released in
 * finally.
 */
package com.zennerix.adsprod.service.ticket.statistics.counter;

import com.zennerix.adsprod.facade.ticket.ClickRequest;
import com.zennerix.adsprod.facade.ticket.Ticket;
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
 * Ticket 60分钟广告预算消耗统计实现
 * 
 *
 */
@Component
@EnableConfigurationProperties(AlionsConfiguration.class)
public class Ticket60MinutesBudgetCounter extends AbstractMessageListener {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(Ticket60MinutesBudgetCounter.class);
	
	@Autowired
	private JedisPool jedisPool;
	
	@Autowired
	private AlionsConfiguration alionsConfiguration;

	@Override
	protected void consume(Message message, Object request, Object returning) {
		// Casting fails if the message payloads are not a ClickRequest and a Ticket.
		consume(message, (ClickRequest) request, (Ticket) returning);
	}
	
	protected void consume(Message message, ClickRequest request, Ticket ticket) {
		BigInteger ticketId = ticket.getId();
		
		// Minute buckets: clicks at 10:15:02 and 10:15:59 share a key, and 10:16:00 starts a new
		// one; the time comes from the JVM default zone.
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMddHHmm");
		String yyyyMMddHHmm = formatter.format(LocalDateTime.now());
		
		Jedis jedis = null;
		try {
			jedis = jedisPool.getResource();
			
			String key = KeyBuilder.build("AD", "COUNTER", "BUDGET_60MINS", yyyyMMddHHmm);
			
			Integer price = ticket.getPrice();
			// A missing price ends processing with a warning and no increment; finally still
			// returns the connection.
			if(null == price){
				if(LOGGER.isWarnEnabled()){
					LOGGER.warn("Ticket's price is null.");
				}
				return;
			}
			
			// Example: two clicks in the same minute on a ticket priced 30 leave that ticket's
			// score at 60.
			jedis.zincrby(key, price, String.valueOf(ticketId));
			// Expiry is reset to 3600 seconds on each click, so a busy minute's bucket survives an
			// hour past its last click.
			jedis.expire(key, 60 * 60);
		} catch (Exception e) {
			// Redis errors are logged and swallowed, so that click's spend is lost from the count.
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
		return AdsProdConstants.TOPIC_AD_CLICKTICKET;
	}
	
	@Bean
	public Consumer ticket60MinutesBudgetCounterConsumer() {
		// The consumer id is unique to this counter.
		return createConsumer("CID_BXM_TICKET_60MINS_BUDGET_COUNTER", alionsConfiguration.getAccessKey(), alionsConfiguration.getSecretKey());
	}
}
