/*
 * MyBatis mapper for UserWinLog records keyed by an Integer id, with standard CRUD and a lookup of
 * one record by order number.
 */
package com.zennerix.adsprod.dal.award;

import com.zennerix.adsprod.model.dao.award.UserWinLog;

public interface UserWinLogMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(UserWinLog record);

    int insertSelective(UserWinLog record);

    UserWinLog selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(UserWinLog record);

    int updateByPrimaryKey(UserWinLog record);

    /**
     * 根据订单号查询领取记录
     * @param orderNumber
     * @return
     */
    UserWinLog selectByOrderNum(String orderNumber);
}
