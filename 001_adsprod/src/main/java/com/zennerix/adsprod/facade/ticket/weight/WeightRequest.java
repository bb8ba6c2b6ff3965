/*
 * Serializable request that bundles a list of cached tickets with a uid, a last Ticket and a
 * position string. It can be built in one step through the four-argument constructor, or built
 * empty and filled through setters. No field is checked or copied.
 */
package com.zennerix.adsprod.facade.ticket.weight;

import com.zennerix.adsprod.facade.ticket.Ticket;
import com.zennerix.adsprod.facade.ticket.TicketCache;

import java.io.Serializable;
import java.util.List;

public class WeightRequest implements Serializable{

    private static final long serialVersionUID = -7310725684802422149L;
    /**
     * Holds the caller's list directly, so changes the caller makes later show up here.
     */
    private List<TicketCache> tickets;
    private String uid;
    /**
     * A single Ticket kept apart from the cached list.
     */
    private Ticket last;
    private String position;
    
    public WeightRequest() {
    }

    /**
     * Stores each argument as given, including nulls and the list reference, with no validation.
     */
    public WeightRequest(final List<TicketCache> tickets, final String uid, final Ticket last, final String position) {
        this.tickets = tickets;
        this.uid = uid;
        this.last = last;
        this.position = position;
    }

    public List<TicketCache> getTickets() {
        return tickets;
    }

    public void setTickets(final List<TicketCache> tickets) {
        this.tickets = tickets;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Ticket getLast() {
        return last;
    }

    public void setLast(Ticket last) {
        this.last = last;
    }
    
    public String getPosition() {
		return position;
	}
    
    public void setPosition(String position) {
		this.position = position;
	}
    
    
    

}
