// Stand-in for the activities service's Feign facade ActivityFacadeService (outside service "activities"); answered by stubs/outside-server.
package com.zennerix.activities.service;

import com.zennerix.activites.facade.model.InfoActivity;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "activities")
public interface ActivityFacadeService {

    @RequestMapping(value = "/activityFacadeService/findUserJoinTimes", method = RequestMethod.GET)
    Integer findUserJoinTimes(@RequestParam("userId") String userId, @RequestParam("activityId") String activityId, @RequestParam("awardId") String awardId);

    @RequestMapping(value = "/activityFacadeService/subAwardAmount", method = RequestMethod.POST)
    Boolean subAwardAmount(@RequestParam("activityId") Long activityId, @RequestParam("awardId") Long awardId);

    @RequestMapping(value = "/activityFacadeService/getActMsg", method = RequestMethod.GET)
    InfoActivity getActMsg(@RequestParam("activityCode") String activityCode);

    @RequestMapping(value = "/activityFacadeService/getInspire", method = RequestMethod.GET)
    InfoActivity getInspire(@RequestParam("deviceNo") String deviceNo, @RequestParam("uid") String uid, @RequestParam("activityCode") String activityCode);
}
