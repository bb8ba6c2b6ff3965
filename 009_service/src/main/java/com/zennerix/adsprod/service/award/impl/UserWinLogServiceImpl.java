/*
 * Stores and looks up win records through the mapper, and stamps each new record with an order
 * number before it is inserted.
 */
package com.zennerix.adsprod.service.award.impl;

import com.zennerix.adsprod.common.order.BillidGenerator;
import com.zennerix.adsprod.dal.award.UserWinLogMapper;
import com.zennerix.adsprod.model.dao.award.UserWinLog;
import com.zennerix.adsprod.service.award.UserWinLogService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserWinLogServiceImpl implements UserWinLogService {

	@Autowired
	private UserWinLogMapper userWinLogMapper;
	@Autowired
	private BillidGenerator orderNumGenerator;

	/**
	 * 插入中奖记录，返回订单号
	 */
	@Override
	public String insert(UserWinLog userWinLog) {
		// The number is set on the record before the insert, so the stored row and the returned
		// value match; if the insert throws, no number is returned.
		String orderNum = orderNumGenerator.generate();
		userWinLog.setOrdernum(orderNum);
		userWinLogMapper.insert(userWinLog);
		return orderNum;
	}

	@Override
	public UserWinLog selectByOrderNum(String orderId) {
		return userWinLogMapper.selectByOrderNum(orderId);
	}

	@Override
	public int updateByPrimaryKeySelective(UserWinLog userWinLog) {
		// Returns the mapper's count of updated rows.
		return userWinLogMapper.updateByPrimaryKeySelective(userWinLog);
	}

}
