/*
 * Maintains region targeting for one ticket in a hash from region entry to the set of ticket ids
 * targeting it, plus a plain set of tickets with no region rule. push first erases the ticket from
 * every entry and from the undefined set. It then re-adds the ticket to each listed entry, or,
 * when the rule is missing or lists nothing, adds it to the undefined set. Clearing first is what
 * drops entries that were taken out of the rule since the last push.
 */
package com.zennerix.adsprod.service.ticket.pushable;

import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.adsprod.model.so.rules.TicketRegionRuleSo;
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
import org.apache.commons.lang.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * 票根地域定向推送器
 *
 */
@Component
public class TicketRegionPushable implements Pushable {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(TicketRegionPushable.class);

	@Autowired
	@Qualifier("jedisFetcher")
	private Fetcher fetcher;
	
	@Autowired
	@Qualifier("jedisUpdater")
	private Updater updater;

	@Override
	public void push(Map<String, Object> parameters, byte[] data) {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Starting refresh cache...");
		}
		long start = System.currentTimeMillis();
		// Without a "ticketid" parameter nothing is read or written.
		Object ticketid = parameters.get("ticketid");
		if (null == ticketid) {
			return ;
		}
		String strTicketId = String.valueOf(ticketid);
		KeyGenerator defined = TicketKeyGenerator.Filter.getRegionDefined();
		// Clears the ticket from all region entries before re-adding, so the new rule fully
		// replaces the old one.
		removeDefined(strTicketId, defined);
		
		KeyGenerator undefined = TicketKeyGenerator.Filter.getRegionUndefined();
		// Fetched once and reused: removeUndefined and updateUndefined both change and write this
		// same in-memory set.
		Set<String> undefineds = fetchUndefineds(undefined);
		
		removeUndefined(strTicketId, undefined, undefineds);
		
		// When the ticket ends up undefined, the undefined set is written twice, first without the
		// id and then with it.
		if(updateIfUndefined(data, strTicketId)){
			updateUndefined(strTicketId, undefined, undefineds);
		}
		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("Refreshed cache in {} ms", System.currentTimeMillis() - start);
		}
	}

	protected void removeDefined(String strTicketId, KeyGenerator defined) {
		Map<String, Set> maps = fetcher.hfetchall(defined, null, Set.class);
		UpdaterUtils.removeIfExists(maps, strTicketId, defined, updater);
	}

	/**
	 * Removes the id from the caller's set in place and writes the whole set, so later changes to
	 * that set start from this state.
	 */
	protected void removeUndefined(String strTicketId, KeyGenerator undefined, Set<String> undefineds) {
		undefineds.remove(strTicketId);
		updater.update(undefined, undefineds);
	}

	protected void updateUndefined(String strTicketId, KeyGenerator undefined, Set<String> undefineds) {
		undefineds.add(strTicketId);
		updater.update(undefined, undefineds);
	}

	protected Set<String> fetchUndefineds(KeyGenerator undefined) {
		Set<String> undefineds = fetcher.fetch(undefined, null, Set.class);
		if (null == undefineds) {
			undefineds = new HashSet<String>();
		}
		return undefineds;
	}

	/** 
	 * 推送地域定向信息
	 * @param data
	 * @param strTicketId
	 * @return true:没有定义地域定向; false:存在地域定向定义
	 */
	protected boolean updateIfUndefined(byte[] data, String strTicketId) {
		// Null or empty data means no region rule, so the caller places the ticket in the
		// undefined set.
		if (ArrayUtils.isEmpty(data)) {
			return true;
		}
		TicketRegionRuleSo rule = JsonHelper.convert(data, TicketRegionRuleSo.class);
		KeyGenerator keyGenerator = TicketKeyGenerator.Filter.getRegionDefined();
		List<String> entries = rule.getEntries();
		// A rule whose entry list is empty is likewise reported as undefined and writes nothing to
		// the hash.
		if (CollectionUtils.isEmpty(entries)) {
			return true;
		}
		// Each listed entry's set gains the id. A missing or empty set starts fresh, and
		// duplicates collapse because it is a Set.
		for (String entry : entries) {
			Set<String> items = fetcher.hfetch(keyGenerator, entry, null, Set.class);
			if (CollectionUtils.isEmpty(items)) {
				items = new HashSet<String>();
			}
			items.add(strTicketId);
			updater.hupdate(keyGenerator, entry, items);
		}
		return false;
	}
}
