/*
 * Turns a pushed ticket JSON into cache writes. The ticket itself, without its assets, goes into
 * the all-tickets hash under its id. beforeUpdate fans the same parameters out to eight
 * sub-pushables: availability, region, position, timeline, times, MIF, prices and assets. Each
 * rule part is re-serialized to JSON bytes, or passed as null when the ticket has none. Four of
 * those sub-pushables are declared here as Spring beans and reuse this class's updater and
 * fetcher. The parameters map is shared and mutable, and the MIF and price pushables write
 * "positionid" into it.
 */
package com.zennerix.adsprod.service.ticket.pushable;

import com.zennerix.adsprod.common.pushable.annotation.CachePush;
import com.zennerix.adsprod.convert.ticket.TicketConvert;
import com.zennerix.adsprod.facade.rules.Rule;
import com.zennerix.adsprod.facade.ticket.Ticket;
import com.zennerix.adsprod.facade.ticket.TicketAssets;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.adsprod.facade.ticket.TicketOfRules;
import com.zennerix.adsprod.facade.ticket.TicketPrice;
import com.zennerix.adsprod.facade.ticket.TicketWeightMif;
import com.zennerix.adsprod.model.so.rules.TicketTimelineRuleSo;
import com.zennerix.adsprod.model.so.rules.TicketTimesRuleSo;
import com.zennerix.adsprod.service.ticket.filter.TicketTimesInterceptor;
import com.zennerix.warcar.cache.DataExtractor;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.cache.Updater;
import com.zennerix.warcar.cache.push.Converter;
import com.zennerix.warcar.cache.push.HashUpdating;
import com.zennerix.warcar.cache.push.JSONArrayPushable;
import com.zennerix.warcar.cache.push.JSONObjectPushable;
import com.zennerix.warcar.cache.push.Pushable;
import com.zennerix.warcar.utils.DateHelper;
import com.zennerix.warcar.utils.JsonHelper;
import com.zennerix.warcar.utils.TypeHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.stereotype.Component;

/**
 * {@link TicketOfRules}推送器
 */
@Component
@CachePush("TICKET")
public class TicketPushable extends JSONObjectPushable<TicketOfRules> implements HashUpdating<TicketOfRules> {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(TicketPushable.class);

	@Autowired
	@Qualifier("jedisUpdater")
	private Updater updater;
	
	@Autowired
	@Qualifier("jedisFetcher")
	private Fetcher fetcher;

	@Autowired
	@Qualifier("ticketRegionPushable")
	private Pushable ticketRegionPushable;
	
	@Autowired
	@Qualifier("ticketPositionPushable")
	private Pushable ticketPositionPushable;
	
	@Autowired
	@Qualifier("ticketTimeLinePushable")
	private Pushable ticketTimeLinePushable;
	
	@Autowired
	@Qualifier("ticketTimesPushable")
	private Pushable ticketTimesPushable;
	
	@Autowired
	@Qualifier("ticketMifPushable")
	private Pushable ticketMifPushable;
	
	@Autowired
	@Qualifier("ticketPricePushable")
	private Pushable ticketPricePushable;
	
	@Autowired
	@Qualifier("ticketAssetsPushable")
	private Pushable ticketAssetsPushable;
	
	@Autowired
	@Qualifier("ticketAvailablePushable")
	private Pushable ticketAvailablePushable;
	
	/**
	 * The converter builds what is stored in the all-tickets hash: a Ticket made from the
	 * TicketOfRules.
	 */
	public TicketPushable() {
		super(new Converter<TicketOfRules>() {

			@Override
			public Object convert(TicketOfRules object) {
				Ticket ticket = TicketConvert.convert2Ticket(object);
				// Assets are written separately by ticketAssetsPushable under their own key, so
				// they are dropped from the ticket entry.
				ticket.setAssets(null);//清空assets对象
				return ticket;
			}

		});
	}

	@Override
	protected Class<TicketOfRules> getClsType() {
		return TicketOfRules.class;
	}
	
	@Override
	public Updater getUpdater() {
		return updater;
	}
	
	/**
	 * The hash field is the ticket's id as a string, taken from the parsed object rather than from
	 * parameters.
	 */
	@Override
	public String getField(Map<String, Object> parameters, TicketOfRules object) {
		return String.valueOf(object.getId());
	}
	
	@Override
	protected KeyGenerator getKeyGenerator(Map<String, Object> parameters) {
		return TicketKeyGenerator.getAllTickets();
	}
	
	@Override
	protected void beforeUpdate(Map<String, Object> parameters, byte[] data, TicketOfRules object) {
		// Gets the raw bytes, not a sub-part, because TicketAvailablePushable parses the whole
		// TicketOfRules itself.
		ticketAvailablePushable.push(parameters, data);//更新可用状态
		
		Rule region = object.getRegion();
		ticketRegionPushable.push(parameters, null == region ? null : JsonHelper.convert2bytes(region));
		Rule position = object.getPosition();
		ticketPositionPushable.push(parameters, null == position ? null : JsonHelper.convert2bytes(position));
		Rule timeline = object.getTimeline();
		ticketTimeLinePushable.push(parameters, null == timeline ? null : JsonHelper.convert2bytes(timeline));
		Rule times = object.getTimes();
		ticketTimesPushable.push(parameters, null == times ? null : JsonHelper.convert2bytes(times));
		// The MIF and price pushables put "positionid" into parameters per element, so the asset
		// push that follows sees the last position written there.
		List<TicketWeightMif> mifs = object.getMifs();
		ticketMifPushable.push(parameters, null == mifs ? null : JsonHelper.convert2bytes(mifs));
		List<TicketPrice> prices = object.getPrices();
		ticketPricePushable.push(parameters, null == prices ? null : JsonHelper.convert2bytes(prices));

		List<TicketAssets> assets = object.getAssets();//handle assets
		ticketAssetsPushable.push(parameters, null==assets ? null : JsonHelper.convert2bytes(assets));
	}
	
	/**
	 * Timeline rule store, keyed per ticket from the "ticketid" parameter cast to BigInteger.
	 */
	@Bean
	public Pushable ticketTimeLinePushable() {
		return new JSONObjectPushable<TicketTimelineRuleSo>() {

			@Override
			protected Class<TicketTimelineRuleSo> getClsType() {
				return TicketTimelineRuleSo.class;
			}

			@Override
			public Updater getUpdater() {
				return TicketPushable.this.updater;
			}

			@Override
			protected KeyGenerator getKeyGenerator(Map<String, Object> parameters) {
				Object ticketId = parameters.get("ticketid");
				return TicketKeyGenerator.Filter.getTimeline(TypeHelper.castToBigInteger(ticketId));
			}
		};
	}

	/**
	 * Times rule store, with the key built by TicketTimesInterceptor.keyGenerator from the
	 * parameters.
	 */
	@Bean
	public Pushable ticketTimesPushable() {
		return new JSONObjectPushable<TicketTimesRuleSo>() {

			@Override
			protected Class<TicketTimesRuleSo> getClsType() {
				return TicketTimesRuleSo.class;
			}

			@Override
			public Updater getUpdater() {
				return TicketPushable.this.updater;
			}

			@Override
			protected KeyGenerator getKeyGenerator(Map<String, Object> parameters) {
				return TicketTimesInterceptor.keyGenerator(parameters);
			}
		};
	}
	
	/**
	 * Stores one value per MIF element under a key that includes that element's position.
	 */
	@Bean
	public Pushable ticketMifPushable() {
		return new JSONArrayPushable<TicketWeightMif>(new Converter<TicketWeightMif>() {

			@Override
			public Object convert(TicketWeightMif object) {
				// Scales the MIF down by 100 to seven decimals, rounding half up. For example, 25
				// becomes 0.25 and 33.33333333 becomes 0.3333333.
				return new BigDecimal(object.getMif().doubleValue()).divide(new BigDecimal(100), 7, RoundingMode.HALF_UP).doubleValue();
			}
			
		}) {

			@Override
			protected Class<TicketWeightMif> getClsType() {
				return TicketWeightMif.class;
			}
			
			// Mutates the shared parameters so getTicketMif builds a key for this element's
			// position.
			@Override
			protected KeyGenerator getKeyGenerator(Map<String, Object> parameters, TicketWeightMif object) {
				parameters.put("positionid", object.getPositionId());
				return TicketKeyGenerator.getTicketMif(parameters);
			}

			@Override
			protected Updater getUpdater() {
				return TicketPushable.this.updater;
			}
			
		};
	}
	
	/**
	 * Stores each price element per position, then derives a float percent in afterUpdated.
	 */
	@Bean
	public Pushable ticketPricePushable() {
		return new JSONArrayPushable<TicketPrice>() {

			@Override
			protected Class<TicketPrice> getClsType() {
				return TicketPrice.class;
			}
			
			@Override
			protected KeyGenerator getKeyGenerator(Map<String, Object> parameters, TicketPrice object) {
				parameters.put("positionid", object.getPositionId());
				return TicketKeyGenerator.getTicketPrice(parameters);
			}

			@Override
			protected Updater getUpdater() {
				return TicketPushable.this.updater;
			}
			
			// Skips null elements and elements missing either price, logging a warning for the
			// latter.
			@Override
			protected void afterUpdated(Map<String, Object> parameters, TicketPrice object) {
				if (null == object) {
					return ;
				}
				if (null == object.getBeforePrice() || null == object.getAfterPrice()) {
					if (LOGGER.isWarnEnabled()) {
						LOGGER.warn("Before/After price cannot be null. {}", object);
					}
					return ;
				}
				// Sets the position again so both the first-price key and the percent key point at
				// this element's position.
				parameters.put("positionid", object.getPositionId());
				// The percent is the after price divided by today's first price, times 100. For
				// example, a first price of 80 and an after price of 100 give 1.2500000 times 100,
				// which is 125. With no first price, or a first price of 0, it stays 100.
				Integer first = getFirst(parameters, object);
			    BigDecimal floatPercent = new BigDecimal(100);
			    if (null != first && first != 0) {
			    	floatPercent = new BigDecimal(object.getAfterPrice())
			                			.divide(new BigDecimal(first), 7, RoundingMode.HALF_UP)
			                			.multiply(new BigDecimal(100));
			    }
			    int oneHour = 3600;
			    // The expiry argument is 3600, named oneHour.
			    TicketPushable.this.updater.update(TicketKeyGenerator.getTicketPriceFloatPercent(parameters), floatPercent, oneHour);
			    if (LOGGER.isDebugEnabled()) {
			    	LOGGER.debug("Setting price float percent：parameters={}, first price={}, float percent={}.", parameters, first, floatPercent);
			    }
			}
			
			// Reads today's first price for this position. The extractor supplies the element's
			// before price, with null or 0 mapped to null, and the seconds left in today are
			// passed as the last argument.
			private Integer getFirst(Map<String, Object> parameters, final TicketPrice object) {
				return TicketPushable.this.fetcher.fetch(TicketKeyGenerator.getTicketPriceOfTodayFirst(parameters), 
					new DataExtractor<Integer>() {

						@Override
						public Integer extract() {
							Integer beforePrice = object.getBeforePrice();
							return null == beforePrice || beforePrice == 0 ? null : beforePrice;
						}
					},
					Integer.class,
					TypeHelper.castToInt(DateHelper.getRemainSecondsOfToday()));
			}
		};
	}
	
}
