/*
 * Caches normalized buyer prices (TicketPrice) as a JSON array keyed by position id. After each
 * update it also keeps today's first bid per position and a float percent of the current bid
 * against that first bid. The float percent is written through the same jedisUpdater, and the
 * first bid is read through jedisFetcher.
 */
package com.zennerix.adsprod.service.ticket.pushable;

import com.zennerix.adsprod.common.pushable.annotation.CachePush;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.adsprod.facade.ticket.TicketPrice;
import com.zennerix.warcar.cache.DataExtractor;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.cache.Updater;
import com.zennerix.warcar.cache.push.JSONArrayPushable;
import com.zennerix.warcar.utils.DateHelper;
import com.zennerix.warcar.utils.TypeHelper;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * 广告市场买手出价归一化{@link TicketPrice}入缓存实现
 *
 */
@Component("ticketPriceCachePushable")
@CachePush("TICKET_PRICE")
@SuppressWarnings("unchecked")
public class TicketPricePushable extends JSONArrayPushable<TicketPrice> {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(TicketPricePushable.class);
	
	@Autowired
	@Qualifier("jedisUpdater")
	private Updater updater;
	
	@Autowired
	@Qualifier("jedisFetcher")
	private Fetcher fetcher;

	@Override
	protected Class<TicketPrice> getClsType() {
		return TicketPrice.class;
	}

	@Override
	protected KeyGenerator getKeyGenerator(Map<String, Object> parameters, TicketPrice object) {
		// The position id must be in the parameters map before the key is built, because
		// TicketKeyGenerator takes it from there.
		parameters.put("positionid", object.getPositionId());
		return TicketKeyGenerator.getTicketPrice(parameters);
	}

	@Override
	protected Updater getUpdater() {
		return this.updater;
	}
	
	/**
	 * Runs once the price entry has been written. Both follow-up keys reuse the parameters map, so
	 * the position id is put into it again here.
	 */
	@Override
	protected void afterUpdated(Map<String, Object> parameters, 
			TicketPrice object) {
		// With either price missing, neither the first-price key nor the float-percent key is
		// touched.
		if(null == object.getBeforePrice() || null == object.getAfterPrice()) {
			return;
		}
		parameters.put("positionid", object.getPositionId());
		// The extractor offers beforePrice as this key's value, none when it is 0. The expiry passed
		// is the number of seconds left in today.
		Integer first = fetcher.fetch(TicketKeyGenerator.getTicketPriceOfTodayFirst(parameters), new DataExtractor<Integer>() {
			@Override
			public Integer extract() {
				return object.getBeforePrice() == 0 ? null : object.getBeforePrice();
			}
		}, Integer.class, TypeHelper.castToInt(DateHelper.getRemainSecondsOfToday()));
		// 当前出价相对当天首次出价的百分比; with no first price (null or 0) it stays at 100
		BigDecimal floatPercent = null == first || first == 0 ? new BigDecimal(100)
				: new BigDecimal(object.getAfterPrice()).divide(new BigDecimal(first), MathContext.DECIMAL64).multiply(new BigDecimal(100));
		
		// The float percent expires 3600 seconds after each write. A position that stops receiving
		// price pushes loses its percent within the hour.
		int oneHour = 60 * 60;
		updater.update(TicketKeyGenerator.getTicketPriceFloatPercent(parameters), floatPercent, oneHour);
		
		if(LOGGER.isDebugEnabled()) {
			LOGGER.debug("Setting ad-inspectors price float percent：parameters={}, first price={}, float percent={}.", parameters, 
					first, floatPercent);
		}
	}
	
}
