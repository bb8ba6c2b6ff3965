/*
 * Serializable coupon fetch request. platform, os and app are primitive ints, so an unset one
 * reads as 0, never null.
 */
package com.zennerix.adsprod.facade.ticket;

import java.io.Serializable;

import lombok.Data;

/**
 * 取优惠券请求。
 */
@Data
public class TicketCouponRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private String uid;
    private String imei;
    private String ipaddress;
    private String position;
    private int platform;
    private int os;
    private int app;
}
