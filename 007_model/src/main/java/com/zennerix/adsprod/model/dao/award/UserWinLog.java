/*
 * A serializable bean carrying one prize-win row. All fields are nullable objects with a plain
 * getter and setter and no validation, so defaults, checks and conversions happen in whatever code
 * fills or reads it.
 */
package com.zennerix.adsprod.model.dao.award;

import java.io.Serializable;

/**
 * 实物奖品中奖记录(表 user_win_log)。
 */
public class UserWinLog implements Serializable {

    /**
     * Fixed at 1, so serialized instances stay readable after fields are added; removing or
     * retyping a field still breaks older streams.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The id is an Integer, unlike the Long prize and activity ids, so copying it to a Long field
     * needs an explicit conversion.
     */
    private Integer id;
    /** 订单号 */
    private String ordernum;
    /** 用户uid */
    private String token;
    private String appkey;
    private String ipaddress;
    /**
     * The prize and activity ids are Long, while the names, image and address beside them are free
     * text stored alongside; nothing keeps a name in step with its id.
     */
    private Long prizesid;
    private String prizesname;
    private String prizesimg;
    private Long activityid;
    private String activityname;
    private String username;
    private String phone;
    private String useraddress;
    /** 领取状态 */
    private Integer state;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getIpaddress() {
        return ipaddress;
    }

    public void setIpaddress(String ipaddress) {
        this.ipaddress = ipaddress;
    }

    public Long getPrizesid() {
        return prizesid;
    }

    public void setPrizesid(Long prizesid) {
        this.prizesid = prizesid;
    }

    public String getPrizesname() {
        return prizesname;
    }

    public void setPrizesname(String prizesname) {
        this.prizesname = prizesname;
    }

    public String getPrizesimg() {
        return prizesimg;
    }

    public void setPrizesimg(String prizesimg) {
        this.prizesimg = prizesimg;
    }

    public Long getActivityid() {
        return activityid;
    }

    public void setActivityid(Long activityid) {
        this.activityid = activityid;
    }

    public String getActivityname() {
        return activityname;
    }

    public void setActivityname(String activityname) {
        this.activityname = activityname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUseraddress() {
        return useraddress;
    }

    public void setUseraddress(String useraddress) {
        this.useraddress = useraddress;
    }

    public Integer getState() {
        return state;
    }

    /**
     * Accepts null, which leaves the claim state unknown rather than set to any default.
     */
    public void setState(Integer state) {
        this.state = state;
    }
}
