/*
 * Computes and keeps OCPC offers in Redis through the jedis fetcher, updater and lock. offer and
 * getOffer return a ticket's offer sheet, or its price when the ticket is in the position's close
 * pool or has no sheet, and raise the result to the floor price. doValidClick stores the reported
 * consume and valid-click count, then rewrites the offer sheet under a lock for that ticket and
 * position; later offers read that sheet. The close pool is one hash per position with the ticket
 * id as field: addToClosePool and removeToClosePool edit it and isClosed reads it.
 */
package com.zennerix.adsprod.service.ticket.ocpc;

import com.zennerix.adsprod.facade.ticket.OcpcOfferException;
import com.zennerix.adsprod.facade.ticket.OcpcService;
import com.zennerix.adsprod.facade.ticket.Ticket;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.adsprod.facade.ticket.ocpc.OcpcRequest;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.Lock;
import com.zennerix.warcar.cache.Updater;

import java.math.BigInteger;

import org.apache.commons.lang.BooleanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * OCPC出价: the offer of a ticket on a position is its offer sheet
 * ({@code AD:OCPC:OFFER_SHEET:{position}:{ticketId}}), else its CPC price, and never below the
 * floor price. A ticket in the position's close pool is offered its CPC price. Each valid-click
 * report rescales the offer sheet by (price x valid clicks) / consume, the spend the valid clicks
 * were worth at the ticket's price over what was spent.
 *
 */
@RestController
@com.alibaba.dubbo.config.annotation.Service(version = "1.0.0")
public class OcpcServiceImpl implements OcpcService {

    @Autowired
    @Qualifier("jedisFetcher")
    private Fetcher fetcher;

    @Autowired
    @Qualifier("jedisUpdater")
    private Updater updater;

    @Autowired
    @Qualifier("jedisLock")
    private Lock lock;

    @Override
    public int offer(@RequestBody OcpcRequest ocpcRequest) throws OcpcOfferException {
        return offer(ocpcRequest.getTicket(), ocpcRequest.getPosition());
    }

    @Override
    public int getOffer(BigInteger ticketId, String position) throws OcpcOfferException {
        // The ticket is read from the hash of all tickets, with its id as field; a missing ticket
        // becomes OcpcOfferException rather than a zero offer.
        Ticket ticket = fetcher.hfetch(TicketKeyGenerator.getAllTickets(), String.valueOf(ticketId), null, Ticket.class);
        if (null == ticket) {
            throw new OcpcOfferException("Ticket " + ticketId + " does not exist");
        }
        return offer(ticket, position);
    }

    @Override
    public void doValidClick(@RequestBody OcpcRequest ocpcRequest) {
        Ticket ticket = ocpcRequest.getTicket();
        BigInteger ticketId = ticket.getId();
        String position = ocpcRequest.getPosition();
        long consume = ocpcRequest.getConsume();
        long validClickCount = ocpcRequest.getValidClickCount();

        // Consume and click counts are written before the lock is tried, so they are kept even
        // when another report holds the lock and this one skips the rescale.
        updater.hupdate(TicketKeyGenerator.Ocpc.getConsume(ticketId), position, consume);
        updater.update(TicketKeyGenerator.Ocpc.getValidClick(ticketId, position), validClickCount);

        String lockKey = TicketKeyGenerator.Ocpc.getOfferSheetLock(position, ticketId).generateKey();
        // Another report of this ticket and position is already rescaling the sheet.
        if (!lock.tryAcquire(lockKey)) {
            return;
        }
        try {
            // A consume of zero or less leaves the sheet unchanged, which also keeps the division
            // below from dividing by zero.
            if (consume > 0) {
                Integer sheet = fetcher.fetch(TicketKeyGenerator.Ocpc.getOfferSheet(position, ticketId), Integer.class);
                long offer = null == sheet ? ticket.getPrice() : sheet;
                // Example: sheet 100, price 50, 4 valid clicks and consume 400 give 100*50*4/400 =
                // 50. With no sheet yet the price seeds it, so the result is 50*50*4/400 = 25. The
                // product is computed in long and cut to int when stored.
                offer = offer * ticket.getPrice() * validClickCount / consume;
                updater.update(TicketKeyGenerator.Ocpc.getOfferSheet(position, ticketId), (int) offer);
            }
        } finally {
            lock.release(lockKey);
        }
    }

    /**
     * 0 when no floor price is set.
     */
    @Override
    public int getFloorPrice() {
        Integer floor = fetcher.fetch(TicketKeyGenerator.Ocpc.getFloor(), Integer.class);
        return null == floor ? 0 : floor;
    }

    @Override
    public void addToClosePool(BigInteger ticketId, String position) {
        updater.hupdate(TicketKeyGenerator.Ocpc.getClosed(position), String.valueOf(ticketId), true);
    }

    @Override
    public void removeToClosePool(BigInteger ticketId, String position) {
        updater.hremove(TicketKeyGenerator.Ocpc.getClosed(position), String.valueOf(ticketId));
    }

    @Override
    public boolean isClosed(BigInteger ticketId, String position) {
        return BooleanUtils.isTrue(fetcher.hfetch(TicketKeyGenerator.Ocpc.getClosed(position), String.valueOf(ticketId), Boolean.class));
    }

    private int offer(Ticket ticket, String position) {
        int price = ticket.getPrice();
        Integer sheet = isClosed(ticket.getId(), position) ? null
                : fetcher.fetch(TicketKeyGenerator.Ocpc.getOfferSheet(position, ticket.getId()), Integer.class);
        // Example: price 30, sheet 20 and floor 25 give 25. A closed ticket skips the sheet, so
        // price 30 against floor 25 gives 30.
        return Math.max(null == sheet ? price : sheet, getFloorPrice());
    }
}
