/*
 * Pushes a delivery timeline rule (TicketTimelineRuleSo) into the cache as a single JSON object.
 * The key comes from TicketTimelineInterceptor's own static key generator, so the pushed rule
 * lands under the key that class builds.
 */
package com.zennerix.adsprod.service.ticket.pushable;

import com.zennerix.adsprod.common.pushable.annotation.CachePush;
import com.zennerix.adsprod.model.so.rules.TicketTimelineRuleSo;
import com.zennerix.adsprod.service.ticket.filter.TicketTimelineInterceptor;
import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.cache.Updater;
import com.zennerix.warcar.cache.push.JSONObjectPushable;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * 广告投放时间规则缓存更新实现
 *
 */
@Component("ticketTimeLineCachePushable")
@CachePush("TICKET_TIMELINE")
public class TicketTimeLinePushable extends JSONObjectPushable<TicketTimelineRuleSo> {

	/**
	 * required=false: when no jedisUpdater bean exists, the field stays null and getUpdater
	 * returns null.
	 */
	@Autowired(required=false)
	@Qualifier("jedisUpdater")
	private Updater updater;
	
	@Override
	protected Class<TicketTimelineRuleSo> getClsType() {
		return TicketTimelineRuleSo.class;
	}

	@Override
	public Updater getUpdater() {
		return this.updater;
	}
	
	@Override
	protected KeyGenerator getKeyGenerator(Map<String, Object> parameters) {
		// Builds the key only from the incoming parameters; nothing from the rule object goes into
		// it.
		return TicketTimelineInterceptor.keyGenerator(parameters);
	}

}
