/*
 * MyBatis mapper for AdTicketIncome rows keyed by a Long id, with standard CRUD and one bulk read.
 */
package com.zennerix.adsprod.dal.income;

import com.zennerix.adsprod.model.dao.income.AdTicketIncome;

import java.util.List;

public interface AdTicketIncomeMapper {

    int deleteByPrimaryKey(Long id);

    int insert(AdTicketIncome record);

    int insertSelective(AdTicketIncome record);

    AdTicketIncome selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(AdTicketIncome record);

    int updateByPrimaryKey(AdTicketIncome record);

    List<AdTicketIncome> findAll(List<Long> activeTicketIds);

}
