/*
 * Adapts the activities service to the ActivitiesService interface by delegating to two injected
 * clients, and turns their boxed answers into primitives: a null join count becomes 0, and a null
 * or false stock answer becomes false. Activity lookups return the facade's InfoActivity
 * unchanged.
 */
package com.zennerix.adsprod.integration.activity;

import com.zennerix.activites.facade.model.InfoActivity;
import com.zennerix.activities.service.ActivityFacadeService;
import com.zennerix.adsprod.integration.activities.ActivitiesFacadeService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Hands every call on to the outside activities service ("activities"): stock through the ActivitiesFacadeService
 * wrapper, the rest through its Feign facade.
 */
@Service
public class ActivitiesServiceImpl implements ActivitiesService {

    @Autowired
    private ActivityFacadeService activityFacadeService;

    @Autowired
    private ActivitiesFacadeService activitiesFacadeService;

    @Override
    public int findUserJoinTimes(String userId, String activityId, String awardId) {
        Integer times = activityFacadeService.findUserJoinTimes(userId, activityId, awardId);
        // Unboxing null would throw NullPointerException, so a missing count is read as 0 joins.
        return times == null ? 0 : times;
    }

    @Override
    public boolean subAwardAmount(Long activityId, Long awardId) {
        // Boolean.TRUE.equals maps null and FALSE alike to false, so the caller cannot tell an
        // absent answer from a refused decrement.
        return Boolean.TRUE.equals(activitiesFacadeService.subAwardAmount(activityId, awardId));
    }

    @Override
    public InfoActivity getActMsg(String activityCode) {
        return activityFacadeService.getActMsg(activityCode);
    }

    @Override
    public InfoActivity getInspire(String deviceNo, String uid, String activityCode) {
        return activityFacadeService.getInspire(deviceNo, uid, activityCode);
    }
}
