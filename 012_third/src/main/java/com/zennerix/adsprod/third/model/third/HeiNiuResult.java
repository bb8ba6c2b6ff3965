/*
 * Serializable settlement result keyed by token and bxmId. It holds isSettle as a string flag and
 * failReason as the failure text.
 */
package com.zennerix.adsprod.third.model.third;

import java.io.Serializable;

public class HeiNiuResult implements Serializable {

    private static final long serialVersionUID = -7170317916274458416L;
    /**
     * The value of isSettle for a successful credit. Since isSettle is a String, test it with
     * SUCCESS_SETTLE.equals(isSettle), which is false for a null isSettle.
     */
    public static final String SUCCESS_SETTLE="1";//成功入账
    private String token;

    private String bxmId;

    private String isSettle;

    private String failReason;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getBxmId() {
        return bxmId;
    }

    public void setBxmId(String bxmId) {
        this.bxmId = bxmId;
    }

    public String getIsSettle() {
        return isSettle;
    }

    public void setIsSettle(String isSettle) {
        this.isSettle = isSettle;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }
}
