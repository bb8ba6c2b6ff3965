/*
 * Serializable result of a submit that carries two URL strings: the callback address and the
 * address for claiming the policy.
 */
package com.zennerix.adsprod.third.model;

import java.io.Serializable;

/**
 * 提交结果实体
 */
public class HeiNiuSubmitRsp implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized forms compatible while the fields stay compatible.
     */
    private static final long serialVersionUID = -116013057359862801L;
    // 返回结果 回调地址
    private String callbackUrl;
    // 领取该保单的回调地址
    private String couponUrl;

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public String getCouponUrl() {
        return couponUrl;
    }

    public void setCouponUrl(String couponUrl) {
        this.couponUrl = couponUrl;
    }
}
