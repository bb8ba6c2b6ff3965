/*
 * Serializable record of one ticket fetch: appkey, business and result, then one string per filter
 * holding what that filter removed, and a date pt.
 */
package com.zennerix.adsprod.facade.ticket;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 一次取券的过滤信息: per filter, the ids it removed.
 */
@Data
public class TicketFilterInformation implements Serializable {

    private static final long serialVersionUID = 1L;

    private String appkey;
    private String business;
    private String filterresult;
    private String region;
    private String useros;
    private String userapp;
    private String position;
    private String times;
    private String usergrade;
    private String positiongroup;
    private String dailybudget;
    private String mediatag;
    private Date pt;
    /**
     * Only this record has the two inspire fields; TicketCouponFilterInformation has couponAssets
     * in their place.
     */
    private String inspireAssets;
    private String inspireInstalledApp;
}
