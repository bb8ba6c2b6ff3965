/*
 * Serializable search object carrying only the coupon dynamic interval, awardTimes, as a nullable
 * Integer with plain accessors.
 */
package com.zennerix.adsprod.model.so.activity;

import java.io.Serializable;

public class ActivitySo implements Serializable {
    
    private static final long serialVersionUID = 4239704195442140540L;
    
    //优惠券动态间隔
    private Integer awardTimes;

    public Integer getAwardTimes() {
        return awardTimes;
    }

    public void setAwardTimes(Integer awardTimes) {
        this.awardTimes = awardTimes;
    }


}
