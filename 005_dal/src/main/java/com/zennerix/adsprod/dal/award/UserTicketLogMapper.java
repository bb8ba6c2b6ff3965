/*
 * MyBatis mapper for UserTicketLog rows keyed by a Long id, with single-row CRUD plus a search by
 * user, position and activity.
 */
package com.zennerix.adsprod.dal.award;

import com.zennerix.adsprod.model.dao.ticket.UserTicketLog;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * In the search, actId is bound as activityId, so the SQL refers to activityId and not to the Java
 * parameter name.
 */
public interface UserTicketLogMapper {
    int deleteByPrimaryKey(Long id);

    int insert(UserTicketLog record);

    int insertSelective(UserTicketLog record);

    UserTicketLog selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(UserTicketLog record);

    int updateByPrimaryKey(UserTicketLog record);

    /**
     * 通过uid以及广告位id查询用户中过的活动
     * @param uid
     * @param positionId
     * @param actId
     * @return
     */
    List<UserTicketLog> selectByUidPositionActivity(@Param("uid")String uid, @Param("positionId")String positionId, @Param("activityId")Integer actId);
}
