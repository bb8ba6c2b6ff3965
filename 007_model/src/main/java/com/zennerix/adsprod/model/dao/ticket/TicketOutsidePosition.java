/*
 * Holds the outside traffic position of a coupon activity time slot: app key, business, activity,
 * publisher uid, draw and upload modes, pool type and request details. All members are plain
 * accessors except getPositionId. That method rebuilds positionId from appkey and business
 * whenever business is non-empty, so a value from setPositionId only lasts while business is null
 * or empty. assetId is reachable only through its deprecated accessors.
 */
package com.zennerix.adsprod.model.dao.ticket;

import java.math.BigInteger;

import org.apache.commons.lang3.StringUtils;

/**
 * 优惠券活动时间段对应的外部流量位置Model
 */
public class TicketOutsidePosition {
    private String appkey;
    private String business;
    private BigInteger activityid;
    //优惠券活动发布人id
    private String uid;
    private Integer appos;
    private Integer awardtype;//奖品抽取方式 0随机 1固定
    private Integer ua; // 上传方式(1=优惠券压缩包,2=API)
    private BigInteger preid;// 如果是API上传，则会生存预下发信息表(ticket_prize_preid)
    private Integer modeltype;// 奖池类型(1=非指定流量,2=指定流量)
    private String assetId;
    private String positionId;
    private String userAgent;
    private String refferer;
    /**
     * sourceType starts as the string "0" rather than null, so getSourceType returns "0" until
     * setSourceType replaces it.
     */
    private String sourceType = "0";
    /**
     * 该方法已废弃
     */
    @Deprecated
    public String getAssetId() {
        return assetId;
    }
    /**
     * 该方法已废弃，若需设置使用{@link #setAppkey(String)}
     */
    @Deprecated
    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }
    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public BigInteger getActivityid() {
        return activityid;
    }

    public void setActivityid(BigInteger activityid) {
        this.activityid = activityid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Integer getAppos() {
        return appos;
    }

    public void setAppos(Integer appos) {
        this.appos = appos;
    }

    public Integer getAwardtype() {
        return awardtype;
    }

    public void setAwardtype(Integer awardtype) {
        this.awardtype = awardtype;
    }

    public Integer getUa() {
        return ua;
    }

    public void setUa(Integer ua) {
        this.ua = ua;
    }

    @Deprecated
    public BigInteger getPreid() {
        return preid;
    }

    @Deprecated
    public void setPreid(BigInteger preid) {
        this.preid = preid;
    }

    public Integer getModeltype() {
        return modeltype;
    }

    public void setModeltype(Integer modeltype) {
        this.modeltype = modeltype;
    }

    @Override
    public String toString() {
        // Only nine fields are printed; assetId, positionId, userAgent, refferer and sourceType
        // are left out of the text.
        return "TicketOutsidePosition{" +
                "appkey='" + appkey + '\'' +
                ", business='" + business + '\'' +
                ", activityid=" + activityid +
                ", uid=" + uid +
                ", appos=" + appos +
                ", awardtype=" + awardtype +
                ", ua=" + ua +
                ", preid=" + preid +
                ", modeltype=" + modeltype +
                '}';
    }

    // 由appkey和去掉"ad-"/"money-"前缀的business拼出位置ID
    public String getPositionId() {
        // When business is null or empty, the stored positionId is returned unchanged, and it is
        // null if never set.
        if(StringUtils.isNotEmpty(this.business)) {
            // For example, appkey "k1" and business "ad-banner" give "k1-banner". replaceAll
            // treats its argument as a regex alternation, so every "ad-" or "money-" anywhere in
            // business is removed, not just a leading one. A null appkey is concatenated as the
            // text "null".
            this.positionId = this.appkey + "-" + this.business.replaceAll("ad-|money-", "");
        }
        return this.positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getRefferer() {
        return refferer;
    }

    public void setRefferer(String refferer) {
        this.refferer = refferer;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }
}
