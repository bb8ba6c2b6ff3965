/*
 * Holds one ad position ID with its list of TicketCreativeCtr entries, as a plain mutable bean
 * with no validation.
 */
package com.zennerix.adsprod.facade.ticket.adx;

import java.util.List;

public class TicketPositionCtr {

    /**
     * 广告位ID
     */
    private String position;

    /**
     * 创意列表
     */
    private List<TicketCreativeCtr> ticketCreativeCtrs ;

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public List<TicketCreativeCtr> getTicketCreativeCtrs() {
        return ticketCreativeCtrs;
    }

    /**
     * The list reference is stored as given, so the caller's later changes show through the
     * getter; null is accepted.
     */
    public void setTicketCreativeCtrs(List<TicketCreativeCtr> ticketCreativeCtrs) {
        this.ticketCreativeCtrs = ticketCreativeCtrs;
    }
}
