/*
 * A plain mutable bean pairing an activity id with a position id and an intervention factor.
 * Unlike the dao beans it is not Serializable, and all three fields are nullable.
 */
package com.zennerix.adsprod.model.dto;

/**
 * 活动与广告位的关系; ActivityPositonWeightDto plus the position.
 */
public class ActivityPositionRelationDto {

    /**
     * The activity id is an Integer here, while other beans hold activity ids as Long.
     */
    private Integer activityId;
    private String positionId;
    private Integer interventionFactor;

    public Integer getActivityId() {
        return activityId;
    }

    public void setActivityId(Integer activityId) {
        this.activityId = activityId;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public Integer getInterventionFactor() {
        return interventionFactor;
    }

    public void setInterventionFactor(Integer interventionFactor) {
        this.interventionFactor = interventionFactor;
    }
}
