/*
 * Serves the award calls. It draws a prize for a user, records a user's details or give-up on a
 * won prize, pays out cash prizes, lists a user's handed-out tickets and creates next month's
 * ticket-log table. A draw first tries the entity-prize lottery and falls back to the ticket
 * service. It then logs the result on a background pool and wraps the award link through the
 * outside ticket service. Cash payout reads the activity's award list from the same cache key that
 * EntiryAwardServiceImpl uses for its lottery.
 */
package com.zennerix.adsprod.service.award.impl;

import com.zennerix.adsprod.facade.award.Award;
import com.zennerix.adsprod.facade.award.AwardDto;
import com.zennerix.adsprod.facade.award.AwardService;
import com.zennerix.adsprod.facade.award.FetchAwardDto;
import com.zennerix.adsprod.facade.award.FetchCashAwardVo;
import com.zennerix.adsprod.facade.award.UserAwardDto;
import com.zennerix.adsprod.facade.award.UserAwardVo;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.adsprod.facade.ticket.TicketOutsideService;
import com.zennerix.adsprod.dal.award.UserTicketLogSubTableMapper;
import com.zennerix.adsprod.integration.activity.ActivitiesService;
import com.zennerix.adsprod.integration.pay.PayTransferIntegration;
import com.zennerix.adsprod.model.dto.ActivityCashAwardDto;
import com.zennerix.adsprod.model.dao.award.UserWinLog;
import com.zennerix.adsprod.model.dao.ticket.UserTicketLog;
import com.zennerix.adsprod.service.award.EntiryAwardService;
import com.zennerix.adsprod.service.award.TicketAwardService;
import com.zennerix.adsprod.service.award.UserTicketLogService;
import com.zennerix.adsprod.service.award.UserWinLogService;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.cache.Lock;
import com.zennerix.warcar.utils.KeyBuilder;
import com.zennerix.warcar.utils.NamedThreadFactory;
import com.zennerix.pay.facade.model.TransferDTO;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;

import java.math.BigInteger;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class AwardServiceImpl implements AwardService {
	private Logger logger = LoggerFactory.getLogger(AwardServiceImpl.class);
	
	@Autowired
	private ActivitiesService activitiesService;
	@Autowired
	private EntiryAwardService entiryAwardService;
	@Autowired
	private TicketAwardService ticketAwardService;
	@Autowired
	private UserWinLogService userWinLogService;
	@Autowired
	private UserTicketLogService userTicketLogService;
	@Autowired
	private TicketOutsideService ticketOutsideService;
	@Autowired
	private UserTicketLogSubTableMapper userTicketLogSubTableMapper;
	@Autowired
	private PayTransferIntegration payTransferIntegration;
	@Autowired
	@Qualifier("jedisLock")
	private Lock lock;
	@Autowired
	@Qualifier("jedisFetcher")
	private Fetcher fetcher;
	
	/**
	 * Selects the cache database that getCashAward reads the activity award list from; it is the
	 * same property that EntiryAwardServiceImpl reads.
	 */
	@Value("${activity.db}")
	private int activityDb;
	
	
	/**
	 * Core and max size are both 100, so the zero keep-alive has no effect. The
	 * LinkedBlockingQueue is unbounded, so submissions queue instead of being rejected. Log rows
	 * are therefore written off the request thread and can land after the response is sent.
	 */
	private static final ExecutorService USER_TICKET_LOG_POOL = new ThreadPoolExecutor(100, 100,0L,TimeUnit.MILLISECONDS,new LinkedBlockingQueue<Runnable>(),
			new NamedThreadFactory("userTicketLog"));

	@Override
	public Award get(@RequestBody AwardDto awardDto) {
		
		// Starts as an empty Award, so the no-participation branch returns a non-null object whose
		// only set field is iscontinue false.
		Award result = new Award();
		
		// The activity id is passed as text, and String.valueOf turns a null id into "null".
		int times = activitiesService.findUserJoinTimes(awardDto.getUid(), awardDto.getPositionId(), String.valueOf(awardDto.getActivityid()));
		if(times <= 0) {
			result.setIscontinue(false);
			return result;
		}
		
		//1. 先查实体奖品
		result = entiryAwardService.get(awardDto);
		
		//2.如果没有实体还查券奖
		if(null == result) {
			// The entity lottery returns null on a miss, on a failed stock update or on any error,
			// and only then is a ticket tried. The ticket service can also give null, so result
			// may still be null after this step.
			result = ticketAwardService.get(awardDto);
		}
		
		//3.券发放记录
		insertUserTicketLog(result, awardDto);
		
		//4.包一层奖劵返回奖券
		if(null != result && null != result.getAwardid()) {
			// Entity prizes also reach this step: they carry the relation row id as awardid and an
			// empty link. The Long awardid goes through its decimal string to become a BigInteger.
			BigInteger ticketId = new BigInteger(result.getAwardid() + "");
			String newUrl = ticketOutsideService.generateAdvertiserUrl(result.getAwardlink(), ticketId, awardDto.getPositionId());
			result.setAwardlink(newUrl);
		}
		
		return result;
	}
	
	/**
	 * 插入券发放记录
	 * @param result
	 * @param awardDto
	 */
	private void insertUserTicketLog(Award result, AwardDto awardDto) {
		//记录的是包装前的链接：get 随后会改写 result 的链接
		String awardlink = null == result ? null : result.getAwardlink();
		// A task is submitted even for a null result and then does nothing. Exceptions are caught
		// and logged inside the task, so the caller is never affected and the pool thread keeps
		// running.
		USER_TICKET_LOG_POOL.submit(() ->{
			try {
				if(result != null) {
					UserTicketLog userTicketLog = getUserTicketLog(awardDto, result);
					// Overrides the link that getUserTicketLog copied from result. By the time the
					// task runs, result may already hold the wrapped link.
					userTicketLog.setTicketLink(awardlink);
					userTicketLogService.insertSelective(userTicketLog);
				}
			} catch (Exception e) {
				logger.error("insert user ticket log error",e);
			}
		});
	}

	@Override
	public boolean fetch(@RequestBody FetchAwardDto fetchAwardDto) {
		String orderNum = fetchAwardDto.getOrdernum();
		Integer state = fetchAwardDto.getState();
		
		// An empty order number or a missing state returns false without reading or writing the
		// store.
		if(StringUtils.isEmpty(orderNum) || state == null) {
			return false;
		}
		
		UserWinLog userWinLog = null;
		
		try {
			userWinLog = userWinLogService.selectByOrderNum(orderNum);
			
			if(userWinLog == null) {
				return false;
			}

			// State 2 marks the prize as given up. Any other state only stores username, phone and
			// address and leaves the stored state unchanged; for example, state 1 saves the
			// details but does not mark the prize taken.
			if(state != 2) {
				userWinLog.setUsername(fetchAwardDto.getUsername());
				userWinLog.setPhone(fetchAwardDto.getPhone());
				userWinLog.setUseraddress(fetchAwardDto.getUseraddress());
				
				userWinLogService.updateByPrimaryKeySelective(userWinLog);
			} else {
				userWinLog.setState(2);
				userWinLogService.updateByPrimaryKeySelective(userWinLog);
			}
			
			// True means the record was found and the update ran without an exception.
			return true;
		} catch (Exception e) {
			
			logger.error("AwardService.fetch error", e);
			
			return false;
			
		}
		
	}

	@Override
	public List<UserAwardVo> fetchUserAward(@RequestBody UserAwardDto userAwardDto) {
		//查用户活动中奖记录
		List<UserTicketLog> userTicketLogList = userTicketLogService.selectByUidPositionActivity(userAwardDto.getUid(), userAwardDto.getPositionId(), userAwardDto.getActivityid());

		//对象转换
		return getUserAwardVoList(userTicketLogList);
	}
	
	/**
	 * 用户奖品对象转换
	 * @param userTicketLogList
	 * @return
	 */
	private List<UserAwardVo> getUserAwardVoList(List<UserTicketLog> userTicketLogList) {
		List<UserAwardVo> userAwardVoList = Lists.newArrayList();
		// Receives an empty list when any query argument is null, so the loop then produces an
		// empty result.
		for(UserTicketLog userTicketLog : userTicketLogList) {
			UserAwardVo userAwardVo = new UserAwardVo();
			// Spring's copyProperties copies properties whose names and types match. UserAwardVo
			// fields with no counterpart keep their defaults.
			BeanUtils.copyProperties(userTicketLog, userAwardVo);
			userAwardVoList.add(userAwardVo);
		}
		return userAwardVoList;
	}
	
	private UserTicketLog getUserTicketLog(AwardDto awardDto, Award result) {
		UserTicketLog userTicketLog = new UserTicketLog();
		// A null activity id throws here on unboxing. The pool task's catch logs it, so no log row
		// is written.
		userTicketLog.setActivityId(awardDto.getActivityid().longValue());
		userTicketLog.setAssetId(result.getAssetsId());
		userTicketLog.setAssetImg(result.getAwardimg());
		userTicketLog.setAssetIntro(result.getAwardmsg());
		userTicketLog.setAssetName(result.getAwardname());
		userTicketLog.setIpaddress(awardDto.getIpaddress());
		userTicketLog.setPositionid(awardDto.getPositionId());
		userTicketLog.setTicketId(result.getAwardid());
		userTicketLog.setTicketLink(result.getAwardlink());
		userTicketLog.setUid(awardDto.getUid());
		return userTicketLog;
	}

	/**
	 * 建下个月的券发放记录表
	 */
	@Override
	public boolean createNextUserTicketLogTable() {
		// Adds one month to the current date before formatting. On the 31st of a month,
		// DateUtils.addMonths clamps to the last day of the next month, so the name is still next
		// month's.
		String tableName = UserTicketLogSubTableMapper.TABLE_PREFIX
				+ DateFormatUtils.format(DateUtils.addMonths(new Date(), 1), UserTicketLogSubTableMapper.TABLE_SUFFIX_FORMAT);
		// Lock is per table name, so concurrent calls for the same month do not both create the
		// table. A caller that fails to get the lock returns false without waiting.
		String lockKey = TicketKeyGenerator.Lock.getSubTable(tableName).generateKey();
		if(!lock.tryAcquire(lockKey)) {
			return false;
		}
		try {
			// A count of 0 means the table is absent; an existing table is kept as it is.
			if(userTicketLogSubTableMapper.existTable(tableName) == 0) {
				userTicketLogSubTableMapper.createTable(tableName);
			}
			// Registers the name even when the table already existed, so a repeated call still
			// puts this month's table in the list.
			UserTicketLogSubTableMapper.TABLE_LIST.add(tableName);
			return true;
		} catch (Exception e) {
			logger.error("create table " + tableName + " error", e);
			return false;
		} finally {
			// Released whether creation succeeded or failed.
			lock.release(lockKey);
		}
	}
	
	/**
	 * 领取现金奖：按订单号转账，支付系统应答 success 才算到账
	 */
	@Override
	public FetchCashAwardVo fetchCash(@RequestBody FetchAwardDto fetchAwardDto) {
		FetchCashAwardVo result = new FetchCashAwardVo();
		String orderNum = fetchAwardDto.getOrdernum();
		// An empty order number skips the lookup and is reported as "order not found".
		UserWinLog userWinLog = StringUtils.isEmpty(orderNum) ? null : userWinLogService.selectByOrderNum(orderNum);
		if(userWinLog == null) {
			result.setMsg("order not found");
			return result;
		}
		//已领取(1)或已放弃(2)
		if(userWinLog.getState() != null) {
			result.setMsg("already handled");
			return result;
		}
		ActivityCashAwardDto cashAward = getCashAward(userWinLog);
		// Entries without a cash amount, and awards missing from the cached list, are treated as
		// non-cash prizes.
		if(cashAward == null || cashAward.getCashAmount() == null) {
			result.setMsg("not a cash award");
			return result;
		}
		
		TransferDTO transferDTO = new TransferDTO();
		transferDTO.setOrderNum(orderNum);
		// The record's token holds the user id that EntiryAwardServiceImpl copied from the request
		// uid, and the order number doubles as the transfer's order number.
		transferDTO.setUid(userWinLog.getToken());
		transferDTO.setAmount(cashAward.getCashAmount());
		transferDTO.setRemark(userWinLog.getPrizesname());
		try {
			// The payment reply is a JSON string; its "msg" is passed back whether or not the
			// transfer succeeded.
			JSONObject answer = JSON.parseObject(payTransferIntegration.transfer(transferDTO));
			result.setMsg(answer == null ? null : answer.getString("msg"));
			// getBooleanValue gives false for a missing "success" field. Only an explicit success
			// saves username and phone, moves the state to 1 and sets transferSuccess. Address is
			// not copied here, unlike in fetch.
			if(answer != null && answer.getBooleanValue("success")) {
				userWinLog.setUsername(fetchAwardDto.getUsername());
				userWinLog.setPhone(fetchAwardDto.getPhone());
				userWinLog.setState(1);
				userWinLogService.updateByPrimaryKeySelective(userWinLog);
				result.setTransferSuccess(true);
			}
		} catch (Exception e) {
			// A thrown error replaces any reply message with "transfer error", and transferSuccess
			// is not set to true.
			logger.error("AwardService.fetchCash error", e);
			result.setMsg("transfer error");
		}
		return result;
	}
	
	/**
	 * 中奖记录对应的活动奖品（活动库 AD:ACTIVITY:AWARD:MSG:{活动ID}）里的现金部分
	 */
	private ActivityCashAwardDto getCashAward(UserWinLog userWinLog) {
		// The key is built from the record's activity id and has the same shape
		// EntiryAwardServiceImpl uses for its award list.
		KeyGenerator awardKey = () -> KeyBuilder.build("AD", "ACTIVITY", "AWARD", "MSG", userWinLog.getActivityid());
		List<JSONObject> awards = fetcher.fetchListWithSelector(awardKey, JSONObject.class, activityDb);
		if(awards != null) {
			for(JSONObject award : awards) {
				// Returns the first entry whose "awardId" equals the record's prize id;
				// Objects.equals keeps a null prize id from throwing. For example, prize id 7
				// matches an entry with "awardId": 7.
				if(Objects.equals(userWinLog.getPrizesid(), award.getLong("awardId"))) {
					return award.toJavaObject(ActivityCashAwardDto.class);
				}
			}
		}
		return null;
	}

}
