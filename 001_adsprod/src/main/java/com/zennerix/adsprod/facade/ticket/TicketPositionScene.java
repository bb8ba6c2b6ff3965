/*
 * Serializable row object linking a ticket id to one Byte scene code.
 */
package com.zennerix.adsprod.facade.ticket;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.math.BigInteger;

/**
 * @Description t_ads_ticket_scene
 */
public class TicketPositionScene implements Serializable {
    private static final long serialVersionUID = -14443538587202709L;


    /**
     * 定向ID
     */
    @JSONField(serialize = false,deserialize = false)
    private BigInteger ticketId;

    /**
     * 广点通场景
     */
    private Byte scene;

    /**
     * fastjson is told to skip ticketId in both directions, so it never appears in JSON and stays
     * null after parsing unless set in code.
     */
    public BigInteger getTicketId() {
        return ticketId;
    }

    public void setTicketId(BigInteger ticketId) {
        this.ticketId = ticketId;
    }

    public Byte getScene() {
        return scene;
    }

    public void setScene(Byte scene) {
        this.scene = scene;
    }


}
