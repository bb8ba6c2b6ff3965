/*
 * Serializable row object for a ticket's OS support, holding a ticket id and a Byte OS code.
 */
package com.zennerix.adsprod.facade.ticket;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.math.BigInteger;

/**
 * @Description t_ads_ticket_os
 */
public class TicketOs implements Serializable {
    private static final long serialVersionUID = -1444711538587202709L;


    /**
     * 定向ID
     */
    @JSONField(serialize = false,deserialize = false)
    private BigInteger ticketId;

    /**
     *支持的throttle标签（multiValues: 1：ANDROID_MOBILE，2：IOS_MOBILE，）
     */
    private Byte supportOs;

    /**
     * fastjson is told to skip ticketId in both directions, so JSON output omits it and parsed
     * objects leave it null until code sets it.
     */
    public BigInteger getTicketId() {
        return ticketId;
    }

    public void setTicketId(BigInteger ticketId) {
        this.ticketId = ticketId;
    }

    /**
     * The field comment lists codes 1 and 2; the setter stores any Byte unchecked.
     */
    public Byte getSupportOs() {
        return supportOs;
    }

    public void setSupportOs(Byte supportOs) {
        this.supportOs = supportOs;
    }


}
