/*
 * Pushes a delivery scheduling rule (TicketTimesRuleSo) into the cache as one JSON object. The key
 * is built by TicketTimesInterceptor's static key generator, so writer and that interceptor class
 * share a single key scheme.
 */
package com.zennerix.adsprod.service.ticket.pushable;

import com.zennerix.adsprod.common.pushable.annotation.CachePush;
import com.zennerix.adsprod.model.so.rules.TicketTimesRuleSo;
import com.zennerix.adsprod.service.ticket.filter.TicketTimesInterceptor;
import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.cache.Updater;
import com.zennerix.warcar.cache.push.JSONObjectPushable;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * 广告投放调度规则缓存更新实现
 *
 */
@Component("ticketTimesCachePushable")
@CachePush("TICKET_TIMES")
public class TicketTimesPushable extends JSONObjectPushable<TicketTimesRuleSo> {

	/**
	 * Optional injection: without a jedisUpdater bean this stays null, and getUpdater hands back
	 * null.
	 */
	@Autowired(required=false)
	@Qualifier("jedisUpdater")
	private Updater updater;
	
	@Override
	protected Class<TicketTimesRuleSo> getClsType() {
		return TicketTimesRuleSo.class;
	}

	@Override
	public Updater getUpdater() {
		return this.updater;
	}
	
	@Override
	protected KeyGenerator getKeyGenerator(Map<String, Object> parameters) {
		// The key depends only on the parameters map passed in by the base pushable.
		return TicketTimesInterceptor.keyGenerator(parameters);
	}

}
