/*
 * Runs the entity-prize lottery for an activity. It reads the activity's award list from the cache
 * and turns each award's rate into a slice of a draw between 1 and 99999. It then draws once. On a
 * hit it takes one unit of stock through the activity service and writes a win record, whose order
 * number goes back on the award. A miss, a failed stock update or any exception yields null, which
 * lets AwardServiceImpl fall back to a ticket award.
 */
package com.zennerix.adsprod.service.award.impl;

import com.zennerix.activites.facade.model.ActivityAwardRelationDto;
import com.zennerix.activites.facade.model.InfoActivity;
import com.zennerix.adsprod.facade.award.Award;
import com.zennerix.adsprod.facade.award.AwardDto;
import com.zennerix.adsprod.integration.activity.ActivitiesService;
import com.zennerix.adsprod.model.dao.award.UserWinLog;
import com.zennerix.adsprod.service.award.EntiryAwardService;
import com.zennerix.adsprod.service.award.UserWinLogService;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.utils.KeyBuilder;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class EntiryAwardServiceImpl implements EntiryAwardService {
	
	@Value("${activity.db}")
	private int activityDb;
	
	private Logger logger = LoggerFactory.getLogger(EntiryAwardServiceImpl.class);
	
	@Autowired
	@Qualifier(value="jedisFetcher")
	private Fetcher fetcher;
	
	@Autowired
	private ActivitiesService activitiesService;
	
	@Autowired
	private UserWinLogService userWinLogService;

	@Override
	public Award get(AwardDto awardDto) {
		Award result = null;
		try {
			//1.查奖品信息
			Integer acticityId = awardDto.getActivityid();
			List<ActivityAwardRelationDto> awards = getAwardsListByActId(String.valueOf(acticityId));
			// A null or empty award list means no entity prize.
			if(!CollectionUtils.isNotEmpty(awards)) {
				return result;
			}
			
			//2.抽奖
			Map<Long, String> awardMap = getAwardMap(awards);//100000为基数
			// The base of 100000 must match the range arithmetic in getAwardMap.
			Long awardId = getLotteryLevel(awardMap, 100000);
			if(awardId == -1l) {
				return result;
			}
			
			//3.奖品策略信息
			ActivityAwardRelationDto activityAwardRelationDto = getAwardByAwardId(awards, awardId);
			result = getAward(activityAwardRelationDto);
			
			//4.修数据
			//更新库存
			Boolean isSuccess = activitiesService.subAwardAmount((long) acticityId, awardId);
			// The prize is drawn before stock is checked. If subAwardAmount reports failure, the
			// drawn award is dropped and null is returned.
			if(isSuccess) {
				//更新中奖用户表
				InfoActivity activity = activitiesService.getActMsg(String.valueOf(acticityId));
				UserWinLog userWinLog =getUserWinLog(awardDto,activityAwardRelationDto,activity);
				// The order number from the insert is what fetch and fetchCash later use to find
				// this win.
				String orderNum = userWinLogService.insert(userWinLog);
				result.setOrdernum(orderNum);
			} else {
				result = null;
			}
		}catch(Exception e) {
			logger.error("EntiryAwardService.get error", e);
			// Any exception, including from the activity service or the insert, returns null
			// instead of a partly built award.
			return null;
		}
		
		return result;
	}
	
	/**
	 * 组装用户中奖记录信息
	 * @param awardInfoDto
	 * @param award
	 * @param activity
	 * @return
	 */
	private UserWinLog getUserWinLog(AwardDto awardInfoDto,ActivityAwardRelationDto award,InfoActivity activity) {
	UserWinLog userWinLog = new UserWinLog();
	// The user id is stored as token; fetchCash later sends it as the transfer uid.
	userWinLog.setToken(awardInfoDto.getUid());
	userWinLog.setAppkey(awardInfoDto.getAppkey());
	userWinLog.setIpaddress(awardInfoDto.getIpaddress());
	userWinLog.setPrizesid(award.getAwardId());
	userWinLog.setPrizesname(award.getAwardName());
	userWinLog.setActivityid(activity.getActivityid());
	userWinLog.setActivityname(activity.getActivityname());
	userWinLog.setPrizesimg(award.getAwardImg());
	return userWinLog;
}
	
	/**
	 * 组装奖品对象
	 * @param activityAwardRelationDto
	 * @return
	 */
	private Award getAward(ActivityAwardRelationDto activityAwardRelationDto) {
		Award result = new Award();
		// awardid takes the relation's row id (getId), not getAwardId; the award id itself is
		// stored only as prizesid in the win record.
		result.setAwardid(activityAwardRelationDto.getId());
		result.setAwardtype(1);//实体奖品
		result.setAwardimg(activityAwardRelationDto.getAwardImg());
		// Entity prizes carry no link, button text or validity, so these are empty strings rather
		// than null.
		result.setAwardlink("");
		result.setAwardname(activityAwardRelationDto.getAwardName());
		result.setButtontext("");
		result.setValiditytime("");
		return result;
	}
	
	/**
	 * 获取awards 中奖品id为 awardId的奖品对象 
	 * @param awards
	 * @param awardId
	 * @return
	 */
	private ActivityAwardRelationDto getAwardByAwardId(List<ActivityAwardRelationDto> awards, Long awardId) {
		for (ActivityAwardRelationDto award : awards) {
			if(awardId.equals(award.getAwardId())) {
				return award;
			}
		}
		// If no entry matches, an empty object comes back instead of null, so getAward reads null
		// fields instead of throwing.
		return new ActivityAwardRelationDto();
	}
	
	/**
	 * 抽奖逻辑
	 * @param map    封装的keyvalue值（奖品id，奖品范围）
	 * @param total  分母
	 * @return
	 */
	private Long getLotteryLevel(Map<Long, String> map, Integer total) {
		// A fresh generator is seeded from nanoTime on each call.
		Random random= new Random(System.nanoTime());
		if(total == 0) {
			// A zero total becomes 1, and every draw then comes out as 1.
			total = 1;
		}
		Integer randNum = Math.abs(random.nextInt()) % total;
		
		if(randNum == 0) {
			// A remainder of 0 is moved to 1, so with total 100000 draws run from 1 to 99999.
			randNum = 1;
		}
		
		for (Map.Entry<Long, String> entry : map.entrySet()) {
			// Each value has the form "start-end", with both ends inclusive. For example, with
			// {5:"0-100", 8:"100-2100", -1:"2100-97900"}, a draw of 1500 returns 8.
			String[] parts = entry.getValue().split("-");
			Integer start = Integer.valueOf(parts[0]);
			Integer end = Integer.valueOf(parts[1]);
			if(randNum >= start && randNum <= end) {
				return entry.getKey();
			}
		}
		
		// Reached when the draw falls inside no range; for example, 98000 with the ranges above
		// returns -1, which means no prize.
		return -1l;
	}
	
	/**
	 * 获取封装的一个map键值对（id-范围）
	 * @param awards
	 * @return
	 */
	private Map<Long, String> getAwardMap(List<ActivityAwardRelationDto> awards) {
		Map<Long, String> map = Maps.newHashMap();
		Integer sum = 0;
		for (ActivityAwardRelationDto infoActivityPrizeRelation : awards) {
			String rate = infoActivityPrizeRelation.getRate();
			// A null or non-numeric rate counts as 0 and gives a zero-width range such as
			// "300-300".
			int awardRate = NumberUtils.toInt(rate);
			// Ranges follow one another from 0. For example, rates "100" and "2000" give "0-100"
			// and "100-2100", with sum ending at 2100.
			map.put(infoActivityPrizeRelation.getAwardId().longValue(), sum + "-" + (awardRate + sum));
			sum = sum + awardRate;
		}
		// Key -1 stands for no prize and runs from the rate sum up to 100000 minus that sum; a sum
		// of 2100 gives "2100-97900".
		map.put(-1l, sum + "-" + (100000 - sum));
		return map;
	}
	
	
	/**
	 * 实体奖品列表
	 * @param activityid
	 * @return
	 */
	private List<ActivityAwardRelationDto> getAwardsListByActId(final String activityid){
		
		// Same cache key and database that AwardServiceImpl.getCashAward reads for cash amounts.
		KeyGenerator awardKey = () -> KeyBuilder.build("AD", "ACTIVITY", "AWARD", "MSG", activityid);
		return fetcher.fetchListWithSelector(awardKey, ActivityAwardRelationDto.class, activityDb);
	}
}
