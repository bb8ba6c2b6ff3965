/*
 * Serves GET or POST /activity/get as JSON by passing the caller's uid and positionId to a remote
 * Dubbo activity service.
 */
package com.zennerix.adsprod.api.activity.controller;

import com.alibaba.dubbo.config.annotation.Reference;
import com.zennerix.adsprod.facade.activity.ActivityService;
import com.zennerix.adsprod.facade.activity.InfoActivity;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/activity")
public class SendActivityController {

    /**
     * Only a provider published with version 1.0.0 is matched.
     */
    @Reference(version = "1.0.0")
    private ActivityService activityService;

    @RequestMapping(value = "/get", produces = "application/json")
    public InfoActivity getActivity(String uid, String positionId) throws Exception {
        return activityService.getActivity(uid, positionId);
    }
}
