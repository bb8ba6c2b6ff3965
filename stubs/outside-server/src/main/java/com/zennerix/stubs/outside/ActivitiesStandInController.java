// Stand-in for the outside activities service "activities" (Feign facade ActivityFacadeService in stubs/outside-facades).
// Memory only. Data is set with the POSTs below; GET /activityFacadeService/state shows it all.
// - joins: remaining joins per user and activity id (as sent) for today; default activities.default-join-times.
//   findUserJoinTimes answers the remaining joins and counts one join when any is left (the draw follows it).
// - award stock per activity and award: subAwardAmount takes one and answers true, or false when none is left.
// - activities: getActMsg / getInspire answer the activity set for the code (the activity id), or nothing.
package com.zennerix.stubs.outside;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/activityFacadeService")
public class ActivitiesStandInController {

    @Value("${activities.default-join-times:3}")
    private int defaultJoinTimes;

    private final Map<String, Integer> joinTimes = new LinkedHashMap<>();
    private final Map<String, Long> awardAmounts = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> activities = new LinkedHashMap<>();

    @GetMapping("/findUserJoinTimes")
    public synchronized Integer findUserJoinTimes(@RequestParam String userId, @RequestParam String activityId,
                                                  @RequestParam(required = false) String awardId) {
        String key = joinKey(userId, activityId);
        int remaining = joinTimes.getOrDefault(key, defaultJoinTimes);
        if (remaining > 0) {
            joinTimes.put(key, remaining - 1);
        }
        return remaining;
    }

    @PostMapping("/subAwardAmount")
    public synchronized Boolean subAwardAmount(@RequestParam Long activityId, @RequestParam Long awardId) {
        String key = activityId + "_" + awardId;
        long amount = awardAmounts.getOrDefault(key, 0L);
        if (amount <= 0) {
            return false;
        }
        awardAmounts.put(key, amount - 1);
        return true;
    }

    @GetMapping("/getActMsg")
    public synchronized Map<String, Object> getActMsg(@RequestParam String activityCode) {
        return activities.get(activityCode);
    }

    @GetMapping("/getInspire")
    public synchronized Map<String, Object> getInspire(@RequestParam(required = false) String deviceNo, @RequestParam String uid,
                                                       @RequestParam String activityCode) {
        if (joinTimes.getOrDefault(joinKey(uid, activityCode), defaultJoinTimes) <= 0) {
            return null;
        }
        return activities.get(activityCode);
    }

    @PostMapping("/setJoinTimes")
    public synchronized void setJoinTimes(@RequestParam String userId, @RequestParam String activityId, @RequestParam int times) {
        joinTimes.put(joinKey(userId, activityId), times);
    }

    @PostMapping("/setAwardAmount")
    public synchronized void setAwardAmount(@RequestParam Long activityId, @RequestParam Long awardId, @RequestParam long amount) {
        awardAmounts.put(activityId + "_" + awardId, amount);
    }

    @PostMapping("/setActivity")
    public synchronized void setActivity(@RequestParam Long activityid, @RequestParam String activityname) {
        Map<String, Object> activity = new LinkedHashMap<>();
        activity.put("activityid", activityid);
        activity.put("activityname", activityname);
        activities.put(String.valueOf(activityid), activity);
    }

    @GetMapping("/state")
    public synchronized Map<String, Object> state() {
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("joinTimes", new LinkedHashMap<>(joinTimes));
        state.put("awardAmounts", new LinkedHashMap<>(awardAmounts));
        state.put("activities", new LinkedHashMap<>(activities));
        return state;
    }

    private static String joinKey(String userId, String activityId) {
        return LocalDate.now() + "_" + userId + "_" + activityId;
    }
}
