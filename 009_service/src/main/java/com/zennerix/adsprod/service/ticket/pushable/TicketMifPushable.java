/*
 * Pushes media-info scores (TicketWeightMif) into the cache as a JSON array, with each entry keyed
 * by its position id. The base pushable turns each object into a cached value through the
 * converter passed to the constructor. It builds the key through getKeyGenerator and writes
 * through the updater injected as jedisUpdater.
 */
package com.zennerix.adsprod.service.ticket.pushable;

import com.zennerix.adsprod.common.pushable.annotation.CachePush;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.adsprod.facade.ticket.TicketWeightMif;
import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.cache.Updater;
import com.zennerix.warcar.cache.push.Converter;
import com.zennerix.warcar.cache.push.JSONArrayPushable;

import java.math.BigDecimal;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * 购买单位时间的媒体信息分
 * 
 *
 */
@Component("ticketMifCachePushable")
@CachePush("TICKET_MIF")
public class TicketMifPushable extends JSONArrayPushable<TicketWeightMif> {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(TicketMifPushable.class);

	@Autowired
	@Qualifier("jedisUpdater")
	private Updater updater;
	
	
	public TicketMifPushable() {
		// The converter scales the stored mif down by 100 before caching, for example 250 becomes
		// 2.5 and 5 becomes 0.05.
		super(new Converter<TicketWeightMif>() {// 单位转换
			@Override
			public Object convert(TicketWeightMif object) {
				return new BigDecimal(object.getMif().doubleValue()).divide(new BigDecimal(100)).doubleValue();
			}
		});
	}
	
	@Override
	protected Class<TicketWeightMif> getClsType() {
		return TicketWeightMif.class;
	}

	@Override
	protected KeyGenerator getKeyGenerator(Map<String, Object> parameters, TicketWeightMif object) {
		// Adds the object's position id to the shared parameters map before building the key,
		// because the key generator reads it from there.
		parameters.put("positionid", object.getPositionId());
		return TicketKeyGenerator.getTicketMif(parameters);
	}

	@Override
	protected Updater getUpdater() {
		return this.updater;
	}

}
