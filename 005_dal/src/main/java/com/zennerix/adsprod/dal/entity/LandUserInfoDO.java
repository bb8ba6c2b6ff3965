/*
 * A row of land_user_info: what a user submitted on a landing page, tied to an activity, a ticket,
 * an appkey and business pair, a channel and an order id. The order id links it to the
 * LandInterfaceDO of the same call; the mapper test saves both under one id. Every field is a
 * boxed type or a String, so each one is null until it is set.
 */
package com.zennerix.adsprod.dal.entity;

import java.io.Serializable;

/**
 * 落地页用户提交信息(表 land_user_info)。
 */
public class LandUserInfoDO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    /**
     * Long ids of the activity and the ticket; the test reads the ticket back from column
     * ticket_id.
     */
    private Long activityId;
    private Long ticketId;
    private String appkey;
    private String business;
    private String channel;
    private String identification;
    /**
     * Joins this row to land_interface rows with the same order id.
     */
    private String orderId;
    private String uid;
    /**
     * The submitter's own name and phone, written as given.
     */
    private String userName;
    /**
     * A String, so any leading digits and the full length survive, which a numeric type would not
     * keep.
     */
    private String userPhone;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
