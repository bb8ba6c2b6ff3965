/*
 * Immutable result of a ticket lookup: either a normal list of tickets, or a single standby ticket
 * stored as a one-element list and flagged as not normal.
 */
package com.zennerix.adsprod.service.ticket.simulation;

import com.zennerix.adsprod.facade.ticket.TicketCache;
import com.google.common.collect.Lists;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class GetResult {

    private boolean normal;

    private List<TicketCache> tickets;

    private GetResult(boolean normal, List<TicketCache> tickets) {
        this.normal = normal;
        this.tickets = tickets;
    }

    public static GetResult ofNormal(List<TicketCache> tickets) {
        return new GetResult(true, tickets);
    }

    /**
     * Wraps the one ticket in a new list, so getStandby and getTickets both see it.
     */
    public static GetResult ofStandby(TicketCache ticket) {
        return new GetResult(false, Lists.newArrayList(ticket));
    }

    public boolean isNormal() {
        return normal;
    }

    public List<TicketCache> getTickets() {
        return tickets;
    }

    /**
     * Returns the first element, or null when the list is null or empty. This works the same for
     * normal results, where it just gives the head of the list.
     */
    public TicketCache getStandby() {
        return CollectionUtils.isNotEmpty(tickets) ? tickets.get(0) : null;
    }

}
