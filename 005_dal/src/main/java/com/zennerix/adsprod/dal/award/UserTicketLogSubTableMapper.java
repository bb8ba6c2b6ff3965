/*
 * MyBatis mapper whose table name is passed on every call, so one interface can check for, create,
 * write to and read across several log tables.
 */
package com.zennerix.adsprod.dal.award;

import com.zennerix.adsprod.model.dao.ticket.UserTicketLog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

public interface UserTicketLogSubTableMapper {
    /**
     * Interface fields are implicitly public static final, so this one HashSet is shared by every
     * user of the interface, and its contents can still change.
     */
    Set<String> TABLE_LIST = new HashSet<>();
    String TABLE_PREFIX = "tbl_ad_user_ticket_log_";
    /**
     * Date pattern for a six-digit suffix: four year digits followed by two month digits.
     */
    String TABLE_SUFFIX_FORMAT = "yyyyMM";

    int existTable(@Param("tableName") String tableName);

    int createTable(@Param("tableName") String tableName);

    int insertSelective(@Param("tableName") String userTicketLogTable, @Param("record") UserTicketLog userTicketLog);

    List<UserTicketLog> selectByUser(@Param("tableNames") List<String> tableNames, @Param("uid")String uid, @Param("positionId")String positionId, @Param("activityId")Integer activityId);

}
