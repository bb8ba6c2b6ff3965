/*
 * Mutable holder of two integer control flags for multi-traffic configuration with string and geo
 * targeting. The codes differ between the two flags: "no control" is 0 for the first flag but 2
 * for the second, so they cannot be compared to each other directly.
 */
package com.zennerix.adsprod.facade.ticket;

/**
 * 功能描述： string+geo定向多流量配置<br/>
 */
public class TempFlowConfig {
    private static final long serialVersionUID = 560503581551975786L;
    //0：不控制，1 前置
    private Integer  oneCondition;
    //1：控制 2：不控制
    private Integer  twoCondition;

    public Integer getOneCondition() {
        return oneCondition;
    }

    public void setOneCondition(Integer oneCondition) {
        this.oneCondition = oneCondition;
    }

    public Integer getTwoCondition() {
        return twoCondition;
    }

    public void setTwoCondition(Integer twoCondition) {
        this.twoCondition = twoCondition;
    }
}
