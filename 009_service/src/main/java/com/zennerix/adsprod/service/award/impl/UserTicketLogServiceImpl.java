/*
 * Passes ticket hand-out records to the MyBatis mapper for inserts and user lookups.
 */
package com.zennerix.adsprod.service.award.impl;

import com.zennerix.adsprod.dal.award.UserTicketLogMapper;
import com.zennerix.adsprod.model.dao.ticket.UserTicketLog;
import com.zennerix.adsprod.service.award.UserTicketLogService;
import com.google.common.collect.Lists;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserTicketLogServiceImpl implements UserTicketLogService{
	
	@Autowired
	private UserTicketLogMapper userTicketLogMapper;

	@Override
	public int insertSelective(UserTicketLog record) {
		return userTicketLogMapper.insertSelective(record);
	}

	@Override
	public List<UserTicketLog> selectByUidPositionActivity(String uid, String positionid, Integer activityid) {
		// If any of uid, position or activity is null, it returns an empty list without querying,
		// so callers such as fetchUserAward can loop without a null check.
		if(uid != null && positionid != null && activityid != null) {
			return userTicketLogMapper.selectByUidPositionActivity(uid, positionid, activityid);
		}
		return Lists.newArrayList();
	}

}
