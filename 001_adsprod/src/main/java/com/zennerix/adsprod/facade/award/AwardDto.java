/*
 * Serializable request to claim a prize. It carries the activity id, user id, ad position, client
 * IP, app key, device details, scene and flags, each with a plain getter and setter. The class
 * only carries values between caller and service and checks none of them. The two flags take their
 * types' defaults: adxTicketId is null and needMaterials is false.
 */
package com.zennerix.adsprod.facade.award;

import java.io.Serializable;

/**
 * 领奖请求。
 */
public class AwardDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed, so an absent activity reads as null rather than 0; callers that unbox it must check
     * for null.
     */
    private Integer activityid;
    private String uid;
    private String positionId;
    private String ipaddress;
    private String appkey;
    /** imei */
    private String i;
    /** 终端类型 */
    private String device;
    private String appos;
    private String ua;
    private String scene;
    private String isSpecial;
    /**
     * Null when the request names no ADX ticket; it is a Long rather than a primitive so that this
     * case can be expressed.
     */
    private Long adxTicketId;
    /**
     * Primitive boolean, false unless set, with the accessor isNeedMaterials; TicketRequest has a
     * field of the same name.
     */
    private boolean needMaterials;

    public Integer getActivityid() {
        return activityid;
    }

    public void setActivityid(Integer activityid) {
        this.activityid = activityid;
    }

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

    public String getIpaddress() {
        return ipaddress;
    }

    public void setIpaddress(String ipaddress) {
        this.ipaddress = ipaddress;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getI() {
        return i;
    }

    public void setI(String i) {
        this.i = i;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getAppos() {
        return appos;
    }

    public void setAppos(String appos) {
        this.appos = appos;
    }

    public String getUa() {
        return ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getIsSpecial() {
        return isSpecial;
    }

    public void setIsSpecial(String isSpecial) {
        this.isSpecial = isSpecial;
    }

    public Long getAdxTicketId() {
        return adxTicketId;
    }

    public void setAdxTicketId(Long adxTicketId) {
        this.adxTicketId = adxTicketId;
    }

    public boolean isNeedMaterials() {
        return needMaterials;
    }

    public void setNeedMaterials(boolean needMaterials) {
        this.needMaterials = needMaterials;
    }
}
