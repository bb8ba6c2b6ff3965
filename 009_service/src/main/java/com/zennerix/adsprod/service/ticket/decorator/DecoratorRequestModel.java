/*
 * Holds four independent references with plain getters and setters and no checks, so each field is
 * null until a caller sets it and readers must allow for that. Because the class is Serializable,
 * Java serialization of an instance succeeds only if the objects in its fields are serializable
 * too.
 */
package com.zennerix.adsprod.service.ticket.decorator;

import com.zennerix.adsprod.facade.ticket.Ticket;
import com.zennerix.adsprod.facade.ticket.TicketAssets;
import com.zennerix.adsprod.facade.ticket.TicketRequest;
import com.zennerix.warcar.ip.IP;

import java.io.Serializable;
import java.util.List;

/**
 * 广告装饰链的请求对象：选中的广告、它的素材列表（装饰器在其中直接挑选）以及原始请求。
 */
public class DecoratorRequestModel implements Serializable {

    private static final long serialVersionUID = 4871309186552093671L;

    private IP iprst;
    /**
     * Stored as passed in, so changes made through the list are seen by anyone else who holds it.
     */
    private List<TicketAssets> assets;
    private Ticket ticket;
    private TicketRequest ticketRequest;

    public IP getIprst() {
        return iprst;
    }

    public void setIprst(IP iprst) {
        this.iprst = iprst;
    }

    public List<TicketAssets> getAssets() {
        return assets;
    }

    public void setAssets(List<TicketAssets> assets) {
        this.assets = assets;
    }

    public Ticket getTicket() {
        return ticket;
    }

    public void setTicket(Ticket ticket) {
        this.ticket = ticket;
    }

    public TicketRequest getTicketRequest() {
        return ticketRequest;
    }

    public void setTicketRequest(TicketRequest ticketRequest) {
        this.ticketRequest = ticketRequest;
    }
}
