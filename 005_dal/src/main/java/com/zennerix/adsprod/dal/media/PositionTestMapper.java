/*
 * MyBatis mapper with one update that sets the end time for a position id and returns nothing, so
 * callers get no affected-row count.
 */
package com.zennerix.adsprod.dal.media;

import java.util.Date;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface PositionTestMapper {

    /**
     * 根据广告位id更新结束时间
     * @param endTime
     * @param positionId
     */
    void updatePositionTest(@Param("endTime") Date endTime, @Param("positionId") String positionId);

}
