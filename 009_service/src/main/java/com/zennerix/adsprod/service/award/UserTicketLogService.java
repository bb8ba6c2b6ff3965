/*
 * Contract for saving ticket hand-out records and listing them by user, position and activity.
 */
package com.zennerix.adsprod.service.award;

import com.zennerix.adsprod.model.dao.ticket.UserTicketLog;

import java.util.List;

public interface UserTicketLogService {

	public int insertSelective(UserTicketLog userTicketLog);
	
	public List<UserTicketLog> selectByUidPositionActivity(String uid, String positionid, Integer activityid);
}
