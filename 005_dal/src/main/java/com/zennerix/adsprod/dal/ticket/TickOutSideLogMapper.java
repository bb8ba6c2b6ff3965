/*
 * MyBatis mapper for TickOutSideLog records keyed by a Long id; each int-returning write gives the
 * affected row count.
 */
package com.zennerix.adsprod.dal.ticket;

import com.zennerix.adsprod.model.dao.ticket.TickOutSideLog;

public interface TickOutSideLogMapper {

    int deleteByPrimaryKey(Long id);

    int insert(TickOutSideLog record);

    int insertSelective(TickOutSideLog record);

    TickOutSideLog selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(TickOutSideLog record);

    int updateByPrimaryKey(TickOutSideLog record);

}
