/*
 * Serializable ticket fetch request with position, user, device and flags; Lombok supplies
 * accessors.
 */
package com.zennerix.adsprod.facade.ticket;

import java.io.Serializable;

import lombok.Data;

/**
 * 取券请求。
 */
@Data
public class TicketRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private String position;
    private String uid;
    private String ip;
    private String imei;
    /**
     * Boxed, like adxTicketId, so it can be null; the primitive fields below read 0 or false when
     * unset.
     */
    private Integer scene;
    private int platform;
    private int os;
    private int app;
    private int isSpecial;
    private String activity;
    private Long adxTicketId;
    private boolean direct;
    private boolean needMaterials;
}
