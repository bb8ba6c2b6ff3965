package com.zennerix.adsprod.service.activity;

import com.zennerix.adsprod.model.so.activity.ActivitySo;

import java.math.BigInteger;

/**
 *  活动数据
 */
public interface ActivityService {

    /**
     * 获取活动信息
     * @param activityId 活动Id
     */
    ActivitySo getActivity(BigInteger activityId);
}
