/*
 * Serializable record of a valid OCPC click: its bill id, position, ticket id and time. The billid
 * and time fields match the fields that TicketOcpcClickCounter indexes in the capped collections
 * it creates. toString labels the output "OcpcClickHistory".
 */
package com.zennerix.adsprod.counter.ticket.counter.entity;

import java.io.Serializable;
import java.util.Date;

public class OcpcValidClickHistory implements Serializable {
    private static final long serialVersionUID = -9019388657653654173L;

    private String billid;
    private String position;
    /**
     * Long here, while TicketWeightBaseData holds the ticket id as BigInteger.
     */
    private Long ticketid;
    private Date time;

    public String getBillid() {
        return billid;
    }

    public void setBillid(String billid) {
        this.billid = billid;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public Long getTicketid() {
        return ticketid;
    }

    public void setTicketid(Long ticketid) {
        this.ticketid = ticketid;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "OcpcClickHistory{" + "billid='" + billid + '\'' +
                ", position='" + position + '\'' +
                ", ticketid=" + ticketid +
                ", time=" + time +
                '}';
    }
}
