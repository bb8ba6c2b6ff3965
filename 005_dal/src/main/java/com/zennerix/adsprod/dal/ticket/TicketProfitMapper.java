package com.zennerix.adsprod.dal.ticket;

import com.zennerix.adsprod.model.dao.ticket.TicketProfitDao;

import java.math.BigInteger;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * SQL names differ from Java names: selectByLast binds positionId as position. The single-row selects
 * return null when nothing matches and fail when several rows do.
 */
@Mapper
public interface TicketProfitMapper {

    /**
     * cpa行业
     * @param datetime
     * @return
     */
    @Deprecated
    List<TicketProfitDao> selectProfitForCpa(@Param("datetime") String datetime);

    /**
     * 按照指定天数查询收益信息
     * @param positionId
     * @param ticketId
     * @param days
     * @return
     */
    TicketProfitDao selectByLast(@Param("position") String positionId, @Param("ticketId") BigInteger ticketId, @Param("days") int days);

    /**
     * 按照指定天数查询所有游资的收益
     * @param appkey
     * @param business
     * @param days
     * @return
     */
    List<TicketProfitDao> selectAllByLast(@Param("appkey") String appkey, @Param("business")String business, @Param("days")int days);

    /**
     * 按照指定日期查询收益
     * @param ticketId
     * @param datetime
     * @return
     */
    TicketProfitDao selectByDatetime(@Param("ticketId") BigInteger ticketId, @Param("datetime") String datetime);

    /**
     * 按照指定日期查询所有游资的收益
     * @param datetime
     * @return
     */
    List<TicketProfitDao> selectAllByDatetime(@Param("datetime") String datetime);
}
