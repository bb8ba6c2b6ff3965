/*
 * Serializable request to collect or give up a physical prize. It is keyed by order number and
 * carries the recipient's name, phone and address as plain strings.
 */
package com.zennerix.adsprod.facade.award;

import java.io.Serializable;

/**
 * 领取实物奖品请求。
 */
public class FetchAwardDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Award carries a field of the same name.
     */
    private String ordernum;
    /** 2 放弃领取 */
    private Integer state;
    /**
     * The contact fields are not checked here, so a request that gives up the prize may leave them
     * null.
     */
    private String username;
    private String phone;
    private String useraddress;

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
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
}
