/*
 * Checks the two rankings of TicketWeightService on pushed tickets. sort orders them by their
 * weight at the requested position. getBest picks the top ticket unless it shares a category with
 * the user's last ticket. Tickets are read back from the available-tickets hash, in the form the
 * service cache holds them.
 */
package com.zennerix.adsprod.service.ticket.weight;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zennerix.adsprod.facade.ticket.Ticket;
import com.zennerix.adsprod.facade.ticket.TicketCache;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.adsprod.facade.ticket.TicketOfRules;
import com.zennerix.adsprod.facade.ticket.TicketWithWeight;
import com.zennerix.adsprod.service.ticket.ServingTestBase;
import com.zennerix.warcar.cache.Fetcher;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.math.BigInteger;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * The ranking the default algorithm rests on: weight per position, then diversity against the user's last ticket.
 */
class TicketRankingRulesTest extends ServingTestBase {

    @Autowired
    @Qualifier("jedisFetcher")
    private Fetcher fetcher;

    /**
     * Reads each id from the available-tickets hash in argument order, so the ranking receives the
     * cached form and not the TicketOfRules that was pushed.
     */
    private List<TicketCache> available(long... ids) {
        List<TicketCache> tickets = Lists.newArrayList();
        for (long id : ids) {
            tickets.add(fetcher.hfetch(TicketKeyGenerator.getAvailableTickets(), String.valueOf(id), TicketCache.class));
        }
        return tickets;
    }

    @Test
    void sortOrdersByTheWeightAtThePositionAndAnUnweightedTicketComesLast() {
        push(ticket(1));
        push(ticket(2));
        push(ticket(3));
        weight(POSITION, 1, 3);
        weight(POSITION, 2, 8);
        // Ticket 3 is weighted only at OTHER_POSITION, so at POSITION it has no weight and sorts
        // after 2 (weight 8) and 1 (weight 3).
        weight(OTHER_POSITION, 3, 100);

        List<TicketWithWeight> sorted = ticketWeightService.sort(available(1, 2, 3), "user-1", null, POSITION);

        assertEquals(Lists.newArrayList(2, 1, 3),
                sorted.stream().map(t -> t.getTicketId().intValue()).collect(Collectors.toList()));
    }

    @Test
    void bestAvoidsTheCategoryOfTheUsersLastTicket() {
        TicketOfRules game = ticket(11);
        game.setTags(Lists.newArrayList(tag("hot"), tag("game")));
        TicketOfRules shop = ticket(12);
        shop.setTags(Lists.newArrayList(tag("shop")));
        push(game);
        push(shop);
        weight(POSITION, 11, 9);
        weight(POSITION, 12, 5);
        // hot is stored under the attribute-tag key; ticket 11 carries hot and game, 12 carries
        // shop, and the last ticket below carries game.
        updater.update(TicketKeyGenerator.getAttributeTag(), Sets.newHashSet("hot"));
        Ticket last = new Ticket();
        last.setId(BigInteger.valueOf(10));
        last.setTags(Lists.newArrayList(tag("game")));

        assertEquals(11, ticketWeightService.getBest(available(11, 12), "user-1", null, POSITION).getId().intValue());
        // With no last ticket, the heavier 11 (9 against 5) wins. When the last ticket is tagged
        // game, 11 is passed over for 12 despite its higher weight.
        assertEquals(12, ticketWeightService.getBest(available(11, 12), "user-1", last, POSITION).getId().intValue());
    }
}
