/*
 * Serializable query for a user's prizes, naming the user, ad position and activity through plain
 * getters and setters.
 */
package com.zennerix.adsprod.facade.award;

import java.io.Serializable;

/**
 * 查询用户奖品请求。
 */
public class UserAwardDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String uid;
    private String positionId;
    /**
     * Boxed Integer, so a query without an activity leaves it null rather than 0.
     */
    private Integer activityid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public Integer getActivityid() {
        return activityid;
    }

    public void setActivityid(Integer activityid) {
        this.activityid = activityid;
    }
}
