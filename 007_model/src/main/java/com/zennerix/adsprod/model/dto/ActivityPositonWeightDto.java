/*
 * Pairs an activity id with an intervention factor; both are nullable Integer values with plain
 * accessors and no range or presence checks.
 */
package com.zennerix.adsprod.model.dto;

public class ActivityPositonWeightDto {
    private  Integer activityId;

    private Integer interventionFactor;

    public Integer getActivityId() {
        return activityId;
    }

    public void setActivityId(Integer activityId) {
        this.activityId = activityId;
    }

    public Integer getInterventionFactor() {
        return interventionFactor;
    }

    public void setInterventionFactor(Integer interventionFactor) {
        this.interventionFactor = interventionFactor;
    }
}
