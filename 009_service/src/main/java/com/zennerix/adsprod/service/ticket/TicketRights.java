/*
 * Plain mutable holder pairing a ticket ID with a rights ID. RightsTicket callers read both
 * through the getters, and the setters are the only way to fill it.
 */
package com.zennerix.adsprod.service.ticket;

import com.zennerix.adsprod.facade.ticket.RightsTicket;

import java.math.BigInteger;

/**
 * 广告位权益（AD:RIGHTS 中的 JSON 形式）, the concrete {@link RightsTicket} that getTicketRights reads.
 */
public class TicketRights implements RightsTicket {

    private BigInteger ticketId;

    private BigInteger rightsId;

    @Override
    public BigInteger getTicketId() {
        return ticketId;
    }

    public void setTicketId(BigInteger ticketId) {
        this.ticketId = ticketId;
    }

    @Override
    public BigInteger getRightsId() {
        return rightsId;
    }

    public void setRightsId(BigInteger rightsId) {
        this.rightsId = rightsId;
    }
}
