/*
 * Serializable record of a prize given to a user. It carries ids, display texts, an image, a link,
 * an order number, type codes and a ticket string, each behind a plain getter and setter. Nothing
 * is derived or checked. Only iscontinue has a starting value, true, so a new Award counts as
 * continuing until a caller clears it.
 */
package com.zennerix.adsprod.facade.award;

import java.io.Serializable;

/**
 * 发放给用户的奖品。
 */
public class Award implements Serializable {

    /**
     * Fixed version id, so serialized Awards keep deserializing across compatible field changes
     * instead of relying on a computed default.
     */
    private static final long serialVersionUID = 1L;

    /** 奖品id(券id) */
    private Long awardid;
    /** 素材id */
    private Long assetsId;
    private String awardname;
    private String awardimg;
    private String awardlink;
    private String awardmsg;
    private String buttontext;
    private String awardangle;
    private String validitytime;
    private String ordernum;
    /**
     * Kept as a String, so its accessor is getIsShieldPopup rather than an is-prefixed boolean
     * getter.
     */
    private String isShieldPopup;
    /**
     * The type codes are boxed Integers that stay null until set, so a caller that unboxes them
     * must check for null first.
     */
    private Integer awardtype;
    private Integer shopstype;
    private Integer landingType;
    /**
     * Primitive and set to true, so unlike the boxed fields it is never null. By the JavaBean rule
     * its getter is isIscontinue and its property name is iscontinue.
     */
    private boolean iscontinue = true;
    private String ticket;

    public Long getAwardid() {
        return awardid;
    }

    public void setAwardid(Long awardid) {
        this.awardid = awardid;
    }

    public Long getAssetsId() {
        return assetsId;
    }

    public void setAssetsId(Long assetsId) {
        this.assetsId = assetsId;
    }

    public String getAwardname() {
        return awardname;
    }

    public void setAwardname(String awardname) {
        this.awardname = awardname;
    }

    public String getAwardimg() {
        return awardimg;
    }

    public void setAwardimg(String awardimg) {
        this.awardimg = awardimg;
    }

    public String getAwardlink() {
        return awardlink;
    }

    public void setAwardlink(String awardlink) {
        this.awardlink = awardlink;
    }

    public String getAwardmsg() {
        return awardmsg;
    }

    public void setAwardmsg(String awardmsg) {
        this.awardmsg = awardmsg;
    }

    public String getButtontext() {
        return buttontext;
    }

    public void setButtontext(String buttontext) {
        this.buttontext = buttontext;
    }

    public String getAwardangle() {
        return awardangle;
    }

    public void setAwardangle(String awardangle) {
        this.awardangle = awardangle;
    }

    public String getValiditytime() {
        return validitytime;
    }

    public void setValiditytime(String validitytime) {
        this.validitytime = validitytime;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public String getIsShieldPopup() {
        return isShieldPopup;
    }

    public void setIsShieldPopup(String isShieldPopup) {
        this.isShieldPopup = isShieldPopup;
    }

    public Integer getAwardtype() {
        return awardtype;
    }

    public void setAwardtype(Integer awardtype) {
        this.awardtype = awardtype;
    }

    public Integer getShopstype() {
        return shopstype;
    }

    public void setShopstype(Integer shopstype) {
        this.shopstype = shopstype;
    }

    public Integer getLandingType() {
        return landingType;
    }

    public void setLandingType(Integer landingType) {
        this.landingType = landingType;
    }

    public boolean isIscontinue() {
        return iscontinue;
    }

    public void setIscontinue(boolean iscontinue) {
        this.iscontinue = iscontinue;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
