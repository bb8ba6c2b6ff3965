/*
 * Caches a ticket's asset list. The pushed bytes are parsed as a JSON array of TicketAssets and
 * handed, together with the ticket-assets key generator, the parameters and the raw bytes, to the
 * base class's doUpdate. The hash field comes from the "ticketid" parameter rather than from the
 * parsed list.
 */
package com.zennerix.adsprod.service.ticket.pushable;

import com.alibaba.fastjson.JSONArray;
import com.zennerix.adsprod.facade.ticket.TicketAssets;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.cache.Updater;
import com.zennerix.warcar.cache.push.AbstractPushable;
import com.zennerix.warcar.cache.push.HashUpdating;
import com.zennerix.warcar.utils.StringHelper;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class TicketAssetsPushable extends AbstractPushable<Collection> implements HashUpdating<Collection> {
	
	@Autowired
	@Qualifier("jedisUpdater")
	private Updater updater;

	@Override
	protected Updater getUpdater() {
		return updater;
	}
	
	@Override
	public void push(Map<String, Object> parameters, byte[] data) {
		// Null or empty data returns before any cache call, so a ticket pushed without assets
		// leaves whatever asset entry was cached before.
		if (ArrayUtils.isEmpty(data)) {
			return;
		}
		final String value = StringHelper.convert(data);
		List<TicketAssets> assets = JSONArray.parseArray(value, TicketAssets.class);
		KeyGenerator keyGenerator = TicketKeyGenerator.getTicketAssets();
		doUpdate(assets, keyGenerator, parameters, data);
	}

	@Override
	public String getField(Map<String, Object> parameters, Collection object) {
		// Ignores the collection and uses the "ticketid" parameter, which TicketPushable passes in
		// through the same map it gives every sub-pushable.
		return String.valueOf(parameters.get("ticketid"));
	}

}
