/*
 * Seeds each advertiser's balance once across all running instances. Initialization takes the
 * shared lock and checks the shared "initialized" flag through the fetcher. It then loads the
 * advertiser list from the configured remote host and adds each balance through AdvertiserService.
 * It sets the flag through the updater and releases the lock. The fetcher and updater work on the
 * same fixed key, so the flag written by one instance stops the others and any later run.
 */
package com.zennerix.adsprod.service.advertiser;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennerix.adsprod.facade.advertiser.Advertiser;
import com.zennerix.adsprod.facade.advertiser.AdvertiserService;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.cache.Lock;
import com.zennerix.warcar.cache.Updater;
import com.zennerix.warcar.utils.KeyBuilder;
import com.zennerix.warcar.utils.LifeCycle;
import com.zennerix.warcar.utils.PathUtils;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

import javax.annotation.PreDestroy;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.BooleanUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

@Deprecated
public class AdvertiserInitializer extends LifeCycle {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(AdvertiserInitializer.class);
	
	@Autowired
	private AdvertiserConfiguration configuration;
	
	@Autowired
	@Qualifier(value="jedisFetcher")
	private Fetcher fetcher;
	
	@Autowired
	@Qualifier(value="jedisUpdater")
	private Updater updater;
	
	@Autowired
	private AdvertiserService advertiserService;
	
	@Autowired
	@Qualifier(value="jedisLock")
	private Lock lock;

	/**
	 * The calls must stay in this order: lock, flag check, load, increment, set flag, unlock.
	 * Moving the flag check outside the lock would let two instances both pass it and add the
	 * balances twice.
	 */
	@Override
	protected void doInit() {
		// 只有拿到锁的实例做初始化
		String lockKey = KeyBuilder.build("AD", "ADVERTISER", "INITIALIZING");
		// An instance that fails to get the lock returns at once without waiting, so it skips
		// seeding entirely.
		if(!lock.tryAcquire(lockKey)) {
			return;
		}
		try {
			// Checked again inside the lock because incrementBalance adds to the balance rather
			// than setting it. Seeding twice would double every balance.
			if(isInitialized0()) {
				return;
			}
		
			List<Advertiser> advertisers = getAdvertisers();
			if(CollectionUtils.isNotEmpty(advertisers)) {
				for(Advertiser advertiser : advertisers) {
					BigInteger advertiserId = advertiser.getId();
					double incValue = advertiser.getBalance().doubleValue();
				
					// The balance is scaled to thousandths and truncated. For example, 12.345
					// gives 12345 and 1.2345 gives 1234.
					Long balance = advertiserService.incrementBalance(advertiserId, BigDecimal.valueOf(incValue).multiply(new BigDecimal(1000)).longValue());
					if(LOGGER.isDebugEnabled()) {
						LOGGER.debug("Initializing advertiser {} balance: {}...", advertiserId, balance);
					}
				}
			
				// The flag is set only when the list was non-empty. An empty or missing list
				// leaves the key unset, so a later doInit tries again.
				finishInitialized();
			}
		} finally {
			// Released in finally, so an HTTP or parse failure does not leave the lock held.
			lock.release(lockKey);
		}
	}
	
	@Override
	@PreDestroy
	protected void doDestroy() {
		
	}
	
	/**
	 * 是否已经初始化
	 * @return
	 */
	private boolean isInitialized0() {
		// A missing key comes back as null, and BooleanUtils.isTrue treats null as false, which
		// means not yet initialized.
		return BooleanUtils.isTrue(fetcher.fetch(getInitializedKeyGenerator(), null, Boolean.class));
	}
	
	/**
	 * 完成初始化
	 */
	private void finishInitialized() {
		updater.update(getInitializedKeyGenerator(), true);
	}
	
	/**
	 * 获取是否已经初始化key的生成器
	 * @return
	 */
	private KeyGenerator getInitializedKeyGenerator() {
		return new KeyGenerator() {
			@Override
			public String generateKey() {
				// A fixed key with no per-call parts, so the check and the update always touch the
				// same entry.
				return KeyBuilder.build("AD", "ADVERTISER", "INITIALIZED");
			}
		};
	}
	
	/**
	 * 获取远程地址的广告主缓存
	 * @return
	 */
	private List<Advertiser> getAdvertisers() {
		// Sends a GET to the host with "getList" appended. It reads the response body as a JSON
		// object and maps its "returnValue" array to Advertiser objects. The debug log records
		// status and headers but not the body.
		RestTemplate restTemplate = new RestTemplateBuilder().build();
		String url = PathUtils.appendToHost(configuration.getHost(), "getList");
		ResponseEntity<String> entity = restTemplate.getForEntity(url, String.class);
		HttpStatus statusCode = entity.getStatusCode();
		HttpHeaders headers = entity.getHeaders();
		String body = entity.getBody();
		
		if(LOGGER.isDebugEnabled()) {
			LOGGER.debug("Remote address {} responsed: \nstatusCode: {}\nheaders: {}", url, statusCode, headers);
		}
		
		JSONObject jsonObject= JSONObject.parseObject(body);
		JSONArray list = jsonObject.getJSONArray("returnValue");
		return list.toJavaList(Advertiser.class);
	}

}
