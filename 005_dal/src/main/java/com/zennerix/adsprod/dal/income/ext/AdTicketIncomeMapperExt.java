/*
 * Extra read queries for AdTicketIncome; both take a list of ticket ids bound as ticketIds and
 * return income rows.
 */
package com.zennerix.adsprod.dal.income.ext;

import com.zennerix.adsprod.model.dao.income.AdTicketIncome;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AdTicketIncomeMapperExt {


    List<AdTicketIncome> findIncomeOfMaxFirstDatetime(@Param("ticketIds") List<Long> ticketIds);

    List<AdTicketIncome> findIncomeOfMaxSecondDatetime(@Param("ticketIds") List<Long> ticketIds);
}
