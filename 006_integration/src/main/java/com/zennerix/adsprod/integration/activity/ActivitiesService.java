package com.zennerix.adsprod.integration.activity;

import com.zennerix.activites.facade.model.InfoActivity;

/**
 * Ids are strings in findUserJoinTimes but Long in subAwardAmount, so callers convert them for
 * each method.
 */
public interface ActivitiesService {

    /**
     * 获取用户的当天参与活动的次数
     * @param userId userId
     * @param activityId 活动Id
     * @param awardId 礼物Id
     * @return 参与次数
     */
    int findUserJoinTimes(String userId,String activityId,String awardId);


    /**
     * 减活动礼物的数量
     * @param activityId 活动Id
     * @param awardId 礼物Id
     * @return boolean
     */
    boolean subAwardAmount(Long activityId, Long awardId);

    /**
     * 获取活动信息
     * @param activityCode 活动标识
     */
    InfoActivity getActMsg(String activityCode);

    /**
     * 判断用户是否参与过此次活动，或者活动超过限制未能再次参与
     * @param deviceNo 设备号
     * @param uid 用户id
     * @param activityCode 活动code
     */
    InfoActivity getInspire(String deviceNo, String uid, String activityCode);
}
