/*
 * Serializable request object that carries an asset, the client IP, a position id, a user id, a
 * terminal code, an activity id and an spm value, plus two flags. Every field is read and written
 * only through plain getters and setters.
 */
package com.zennerix.adsprod.facade.award;

import java.io.Serializable;

public class OutSideDto implements Serializable {
    private static final long serialVersionUID = 6530312733950425043L;

    private String assetId;
    private String ipaddress;

    /**
     * This flag is a String, not a boolean, so callers must compare its text; its getter is named
     * getIsSupplement.
     */
    private String isSupplement;

    /**
     * This primitive defaults to false when a request leaves it out.
     */
    private boolean js;//是否是用js回传的
    private String positionId;//广告位id
    private String uid;//用户标识
    /**
     * This is a boxed Integer, so it can be null; unboxing it without a null check throws
     * NullPointerException.
     */
    private Integer ua;//终端
    /**
     * This is a String id, while ActivityKeyGenerator keys take an Integer activity id, so the two
     * forms must be converted where they meet.
     */
    private String activityId;
    private String spm;//spm参数

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getIpaddress() {
        return ipaddress;
    }

    public String getIsSupplement() {
        return isSupplement;
    }

    public void setIsSupplement(String isSupplement) {
        this.isSupplement = isSupplement;
    }

    public void setIpaddress(String ipaddress) {
        this.ipaddress = ipaddress;
    }

    public boolean isJs() {
        return js;
    }

    public void setJs(boolean js) {
        this.js = js;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Integer getUa() {
        return ua;
    }

    public void setUa(Integer ua) {
        this.ua = ua;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getSpm() {
        return spm;
    }

    public void setSpm(String spm) {
        this.spm = spm;
    }
}
