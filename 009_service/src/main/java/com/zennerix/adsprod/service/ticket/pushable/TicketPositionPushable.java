/*
 * Maintains position targeting for one ticket in two cache structures: a plain set of tickets with
 * no position rule, and a per-position hash whose values are the sets of ticket ids visible on
 * that position. push needs a "ticketid" parameter and a non-empty media position hash, or it
 * writes nothing at all. Empty data or an empty position list moves the ticket into the undefined
 * set and strips it from every position's set. Otherwise the ticket leaves the undefined set and
 * every known position's set is rewritten by the white or black list. Each write is a
 * read-modify-write of a whole set.
 */
package com.zennerix.adsprod.service.ticket.pushable;

import com.zennerix.adsprod.facade.media.Position;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.adsprod.model.so.rules.TicketPositionRuleSo;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.cache.Updater;
import com.zennerix.warcar.cache.push.Pushable;
import com.zennerix.warcar.utils.JsonHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * 票根投放位置关系推送支持<br>
 * 未定义广告位时:
 * <ul>
 * <li>票根ID加入未定义广告位的票根集合</li>
 * <li>所有广告位可见票根集合中移除该票根ID</li>
 * </ul>
 * 定义了广告位时:
 * <ul>
 * <li>从未定义广告位的票根集合中移除该票根ID</li>
 * <li>逐个广告位取白名单的交集，黑名单的补集；得出每个广告位可见票根集中是否包含此票根ID</li>
 * </ul>
 */
@Component
public class TicketPositionPushable implements Pushable {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(TicketPositionPushable.class);
	
	@Autowired
	@Qualifier("jedisFetcher")
	protected Fetcher fetcher;
	@Autowired
	@Qualifier("jedisUpdater")
	protected Updater updater;

	@Override
	public void push(Map<String, Object> parameters, byte[] data) {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Starting refresh cache...");
		}
		long start = System.currentTimeMillis();
		
		Object ticketid = parameters.get("ticketid");
		if (null == ticketid) {
			return ;
		}
		// The media position hash supplies the full list of positions to walk. If it is empty the
		// method returns before touching either structure, even when the rule itself is empty.
		Map<String, Position> positions = fetcher.hfetchall(TicketKeyGenerator.Media.getPositions(), null, Position.class);
		if (MapUtils.isEmpty(positions)) {
			if(LOGGER.isWarnEnabled()){
				LOGGER.warn("Fetching position is empty!");
			}
			return ;
		}
		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("Fetching position size {} in {} ms", positions.size(), System.currentTimeMillis() - start);
		}
		start = System.currentTimeMillis();
		String strTicketId = String.valueOf(ticketid);
		KeyGenerator undefined = TicketKeyGenerator.Filter.getPositionUndefined();
		KeyGenerator defined = TicketKeyGenerator.Filter.getPositionDefinedWhiteList();
		
		// No rule bytes means no position targeting: the ticket joins the undefined set and is
		// removed from every position set that still holds it.
		if (ArrayUtils.isEmpty(data)) {
			doUndefined(undefined, strTicketId);
			removeDefined(defined, strTicketId);
			return ;
		}
		TicketPositionRuleSo rule = JsonHelper.convert(data, TicketPositionRuleSo.class);
		Set<String> definedPositions = rule.getPositions();
		// A rule with no positions is treated the same as no rule at all.
		if (CollectionUtils.isEmpty(definedPositions)) {
			doUndefined(undefined, strTicketId);
			removeDefined(defined, strTicketId);
			return ;
		}
		// From here on the ticket has a position rule, so it must no longer appear among the
		// undefined tickets.
		removeUndefined(undefined, strTicketId);
		boolean blackList = rule.isBlackList();
		//所有广告位
		Set<String> tickets;
		// Every known position is rewritten, not only the listed ones. For example, with positions
		// A, B and C and rule {A} as a black list, the ticket is removed from A and added to B and
		// C. As a white list, it is added to A and removed from B and C.
		for (String position : positions.keySet()) {
			// A position with no cached set starts from an empty one, so the first white-listed
			// ticket creates it.
			tickets = fetcher.hfetch(defined, position, null, Set.class);
			if (null == tickets) {
				tickets = new HashSet<String>();
			}
			//黑名单中存在
			if (blackList && definedPositions.contains(position)) {
				tickets.remove(strTicketId);
			}
			//黑名单中不存在
			if (blackList && !definedPositions.contains(position)) {
				tickets.add(strTicketId);
			}
			//白名单中包含
			if (!blackList && definedPositions.contains(position)) {
				tickets.add(strTicketId);
			}
			//白名单中不包含
			if (!blackList && !definedPositions.contains(position)) {
				tickets.remove(strTicketId);
			}
			// Written back even when add or remove changed nothing.
			updater.hupdate(defined, position, tickets);
		}
		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("Refreshed cache in {} ms", System.currentTimeMillis() - start);
		}
	}

	/**
	 * Adds the ticket to the shared undefined set by fetching it, changing it in memory and
	 * writing the whole set back.
	 */
	private void doUndefined(KeyGenerator undefined, final String strTicketId) {
		Set<String> undefineds = fetchUndefineds(undefined);
		undefineds.add(strTicketId);
		updater.update(undefined, undefineds);
	}

	private void removeUndefined(KeyGenerator undefined, final String strTicketId) {
		Set<String> undefineds = fetchUndefineds(undefined);
		undefineds.remove(strTicketId);
		updater.update(undefined, undefineds);
	}
	
	/**
	 * Fetches every position's set and lets UpdaterUtils rewrite only the ones that contained the
	 * ticket.
	 */
	private void removeDefined(KeyGenerator keyGenerator, final String strTicketId) {
		Map<String, Set> maps = fetcher.hfetchall(keyGenerator, null, Set.class);
		UpdaterUtils.removeIfExists(maps, strTicketId, keyGenerator, updater);
	}

	private Set<String> fetchUndefineds(KeyGenerator undefined) {
		Set<String> undefineds = fetcher.fetch(undefined, null, Set.class);
		if (null == undefineds) {
			undefineds = new HashSet<String>();
		}
		return undefineds;
	}
	
}
