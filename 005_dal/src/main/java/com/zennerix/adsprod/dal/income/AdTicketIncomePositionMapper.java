/*
 * MyBatis mapper that inserts, selects, updates and deletes AdTicketIncomePosition records by Long
 * primary key.
 */
package com.zennerix.adsprod.dal.income;

import com.zennerix.adsprod.model.dao.income.AdTicketIncomePosition;

public interface AdTicketIncomePositionMapper {

    int deleteByPrimaryKey(Long id);

    int insert(AdTicketIncomePosition record);

    int insertSelective(AdTicketIncomePosition record);

    AdTicketIncomePosition selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(AdTicketIncomePosition record);

    int updateByPrimaryKey(AdTicketIncomePosition record);

}
