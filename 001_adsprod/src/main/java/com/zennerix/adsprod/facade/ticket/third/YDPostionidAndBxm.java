/*
 * Serializable holder that pairs a ticket id with an asset id, a position id and a ticket type,
 * plus a timeout flag. Callers fill it through setters. The one derived query reads only the
 * ticket type.
 */
package com.zennerix.adsprod.facade.ticket.third;

import java.io.Serializable;

/**
 * 用于记录bxm票根和广告位
 */

public class YDPostionidAndBxm implements Serializable {
    private static final long serialVersionUID = -66384814235767616L;

    private String ticketId;

    private String assetsId;

    private String ydPositionId;

    private Byte ticketType;

    /**
     * Starts as false rather than null, so isTimeout returns false until a caller sets it
     * otherwise. A caller can still set it to null.
     */
    private Boolean timeout = false;

    /**
     * Checks for null before comparing, so an unset type returns false instead of throwing on
     * unboxing. Only the type values 7 and 8 return true.
     */
    public boolean isInspireVideo(){
        return null!=ticketType&&(7==ticketType||8==ticketType);
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public String getAssetsId() {
        return assetsId;
    }

    public void setAssetsId(String assetsId) {
        this.assetsId = assetsId;
    }

    public String getYdPositionId() {
        return ydPositionId;
    }

    public void setYdPositionId(String ydPositionId) {
        this.ydPositionId = ydPositionId;
    }

    public Byte getTicketType() {
        return ticketType;
    }

    public void setTicketType(Byte ticketType) {
        this.ticketType = ticketType;
    }

    /**
     * Returns the boxed flag, so it yields null if setTimeout(null) was called.
     */
    public Boolean isTimeout() {
        return timeout;
    }

    public void setTimeout(Boolean timeout) {
        this.timeout = timeout;
    }
}
