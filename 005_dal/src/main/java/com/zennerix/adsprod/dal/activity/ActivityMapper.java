/*
 * MyBatis mapper that reads the activities in force at a given time, either as weight rows for
 * untargeted activities or as activity-to-position links for all positions or for one.
 */
package com.zennerix.adsprod.dal.activity;

import com.zennerix.adsprod.model.dto.ActivityPositionRelationDto;
import com.zennerix.adsprod.model.dto.ActivityPositonWeightDto;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * Each query binds its Date argument as nowDate, so the SQL sees that name rather than actTime.
 */
@Mapper
public interface ActivityMapper {
    /**
     * 查询所有非定向活动
     * @param actTime
     * @return
     */
    List<ActivityPositonWeightDto> selectDefaultAct(@Param("nowDate")Date actTime);

    /**
     * 查询所有定向活动
     * @param actTime
     * @return
     */
    List<ActivityPositionRelationDto> selectPostionAct(@Param("nowDate")Date actTime);

    /**
     * 查询单个定向活动
     * @param actTime
     * @param positionId
     * @return
     */
    List<ActivityPositionRelationDto> selectPostionActByPositionId(@Param("nowDate")Date actTime, @Param("positionId")String positionId);
}
