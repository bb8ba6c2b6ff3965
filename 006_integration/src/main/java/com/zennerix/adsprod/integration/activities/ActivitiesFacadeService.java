/*
 * Passes an activity id and an award id straight to the activities client to reduce that award's
 * remaining amount, and returns the remote Boolean unchanged, with no checks or retries added.
 */
package com.zennerix.adsprod.integration.activities;

import com.zennerix.activities.service.ActivityFacadeService;

import org.springframework.cloud.openfeign.EnableFeignClients;

@EnableFeignClients(value = {"com.zennerix.activities.service"})
public class ActivitiesFacadeService {


    private final ActivityFacadeService activityFacadeService;

    public ActivitiesFacadeService(ActivityFacadeService activityFacadeService) {
        this.activityFacadeService = activityFacadeService;
    }

    public Boolean subAwardAmount(Long activityId, Long awardId){
        return activityFacadeService.subAwardAmount(activityId, awardId);
    }

}
