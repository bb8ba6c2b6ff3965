/*
 * Pushes a targeted user grade (UserGrade) into the cache as one JSON object. The key is built by
 * TicketUserGradeInterceptor's static key generator so both share one key scheme. With no explicit
 * component name, Spring registers the bean as ticketUserGradePushable.
 */
package com.zennerix.adsprod.service.ticket.pushable;

import com.zennerix.adsprod.common.pushable.annotation.CachePush;
import com.zennerix.adsprod.facade.user.UserGrade;
import com.zennerix.adsprod.service.ticket.filter.TicketUserGradeInterceptor;
import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.cache.Updater;
import com.zennerix.warcar.cache.push.JSONObjectPushable;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * 广告投放定向用户等级缓存更新实现
 *
 */
@Component
@CachePush("TICKET_USER_GRADE")
public class TicketUserGradePushable extends JSONObjectPushable<UserGrade> {

	/**
	 * required=false means this may remain null if no jedisUpdater bean is defined; getUpdater
	 * then returns null.
	 */
	@Autowired(required=false)
	@Qualifier("jedisUpdater")
	private Updater updater;
	
	@Override
	protected Class<UserGrade> getClsType() {
		return UserGrade.class;
	}

	@Override
	public Updater getUpdater() {
		return this.updater;
	}
	
	@Override
	protected KeyGenerator getKeyGenerator(Map<String, Object> parameters) {
		return TicketUserGradeInterceptor.keyGenerator(parameters);
	}

}
