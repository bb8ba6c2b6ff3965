/*
 * A serializable bean for one claim-log row, with all fields nullable, plain accessors and no
 * logic, so values pass through unchecked.
 */
package com.zennerix.adsprod.model.dao.ticket;

import java.io.Serializable;

/**
 * 用户领券记录(表 tbl_ad_user_ticket_log 及其按月分表)。
 * ticketId, ticketLink, assetId, assetName, assetImg and assetIntro are copied by name into facade UserAwardVo.
 */
public class UserTicketLog implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    /**
     * uid is a String while the activity and ticket ids are Long, so lookups by user compare text.
     */
    private String uid;
    /**
     * Spelled in lower case, unlike activityId, so its bean property name is positionid.
     */
    private String positionid;
    private Long activityId;
    /**
     * Because the copy into UserAwardVo matches by property name, renaming ticketId or any other
     * copied field here stops that field from being copied.
     */
    private Long ticketId;
    private String ticketLink;
    private Long assetId;
    private String assetName;
    private String assetImg;
    private String assetIntro;
    /**
     * ipaddress is not among the fields copied into UserAwardVo.
     */
    private String ipaddress;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPositionid() {
        return positionid;
    }

    public void setPositionid(String positionid) {
        this.positionid = positionid;
    }

    public Long getActivityId() {
        return activityId;
    }

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }

    public Long getTicketId() {
        return ticketId;
    }

    public void setTicketId(Long ticketId) {
        this.ticketId = ticketId;
    }

    public String getTicketLink() {
        return ticketLink;
    }

    public void setTicketLink(String ticketLink) {
        this.ticketLink = ticketLink;
    }

    public Long getAssetId() {
        return assetId;
    }

    public void setAssetId(Long assetId) {
        this.assetId = assetId;
    }

    public String getAssetName() {
        return assetName;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public String getAssetImg() {
        return assetImg;
    }

    public void setAssetImg(String assetImg) {
        this.assetImg = assetImg;
    }

    public String getAssetIntro() {
        return assetIntro;
    }

    public void setAssetIntro(String assetIntro) {
        this.assetIntro = assetIntro;
    }

    public String getIpaddress() {
        return ipaddress;
    }

    public void setIpaddress(String ipaddress) {
        this.ipaddress = ipaddress;
    }
}
