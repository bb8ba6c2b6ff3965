/*
 * Read-only query returning AdTicketIncomePosition rows for one ticket id, with the list of date
 * strings bound as dateTimes.
 */
package com.zennerix.adsprod.dal.income.ext;

import com.zennerix.adsprod.model.dao.income.AdTicketIncomePosition;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface AdTicketIncomePositionMapperExt {

    List<AdTicketIncomePosition> findTicketIncomeByPosition(@Param("dateTimes") List<String> dateTimes, @Param("ticketId") String ticketId);
}
