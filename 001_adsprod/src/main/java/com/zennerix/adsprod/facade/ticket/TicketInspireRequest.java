/*
 * Serializable inspire video request with the same fields as TicketCouponRequest. platform, os and
 * app are primitive ints that default to 0.
 */
package com.zennerix.adsprod.facade.ticket;

import java.io.Serializable;

import lombok.Data;

/**
 * 取激励视频请求。
 */
@Data
public class TicketInspireRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private String uid;
    private String imei;
    private String ipaddress;
    private String position;
    private int platform;
    private int os;
    private int app;
}
