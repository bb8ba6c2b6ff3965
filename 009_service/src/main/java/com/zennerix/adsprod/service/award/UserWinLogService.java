/*
 * Contract for prize-win records; insert returns the order number used later to find and update
 * them.
 */
package com.zennerix.adsprod.service.award;

import com.zennerix.adsprod.model.dao.award.UserWinLog;

public interface UserWinLogService {
	
	public String insert(UserWinLog userWinLog);
	
	public UserWinLog selectByOrderNum(String orderId);
	
	public int updateByPrimaryKeySelective(UserWinLog userWinLog);
}
