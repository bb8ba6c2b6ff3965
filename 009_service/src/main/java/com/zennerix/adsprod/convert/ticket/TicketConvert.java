package com.zennerix.adsprod.convert.ticket;

import com.zennerix.adsprod.facade.ticket.Ticket;
import com.zennerix.adsprod.facade.ticket.TicketCache;
import com.zennerix.adsprod.facade.ticket.TicketOfRules;

import org.springframework.beans.BeanUtils;

/**
 * 推送的规则票据 -> 缓存的{@link Ticket}（AD:TICKET:ALL）/ {@link TicketCache}（AD:TICKET:AVAILABLE）
 * <p>
 * Properties are copied by name; the rules themselves (region, position, timeline, times, mifs,
 * prices) are not properties of Ticket and stay behind.
 */
public final class TicketConvert {

    private TicketConvert() {
    }

    public static Ticket convert2Ticket(TicketOfRules ticketOfRules) {
        Ticket ticket = new Ticket();
        BeanUtils.copyProperties(ticketOfRules, ticket);
        return ticket;
    }

    public static TicketCache convert2TicketCache(Ticket ticket) {
        TicketCache cache = new TicketCache();
        BeanUtils.copyProperties(ticket, cache);
        return cache;
    }
}
