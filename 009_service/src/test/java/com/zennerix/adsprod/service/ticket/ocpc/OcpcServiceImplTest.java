/*
 * Checks the OCPC offer of a ticket at a position. The offer starts at the ticket price, and
 * valid-click reports lower it toward the floor stored in Redis. While the pair is in the close
 * pool, the offer returns to the price. HTTP calls and direct calls on the service bean are mixed
 * and act on the same state.
 */
package com.zennerix.adsprod.service.ticket.ocpc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zennerix.adsprod.facade.ticket.OcpcService;
import com.zennerix.adsprod.facade.ticket.Ticket;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.adsprod.facade.ticket.ocpc.OcpcRequest;
import com.zennerix.adsprod.service.AdsProdServiceTestBase;

import java.math.BigInteger;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import redis.clients.jedis.Jedis;

class OcpcServiceImplTest extends AdsProdServiceTestBase {

    @Autowired
    private OcpcService ocpcService;

    @Test
    void offerFollowsValidClicksUntilTheTicketIsClosed() {
        Ticket ticket = new Ticket();
        // A random ten-digit id keeps this run's per-ticket keys apart from earlier runs; the
        // position is derived from it for the same reason.
        ticket.setId(BigInteger.valueOf(ThreadLocalRandom.current().nextLong(1_000_000_000L, 9_000_000_000L)));
        ticket.setPrice(50);
        String position = "app-" + ticket.getId();
        try (Jedis jedis = jedisPool.getResource()) {
            // The floor of 20 is set before the first offer; the second click report below brings
            // the offer down to exactly this value.
            jedis.set(TicketKeyGenerator.Ocpc.getFloor().generateKey(), "20");
        }
        assertEquals("50", rest.postForObject("/ocpcService/offer", new OcpcRequest(ticket, position), String.class));

        // 24h: 4 valid clicks worth 4 x 50 = 200, 400 spent -> the offer halves, but not below the floor
        ocpcService.doValidClick(new OcpcRequest(ticket, position, 400L, 4L));
        assertEquals(25, ocpcService.offer(new OcpcRequest(ticket, position)));
        ocpcService.doValidClick(new OcpcRequest(ticket, position, 400L, 4L));
        assertEquals(20, ocpcService.offer(new OcpcRequest(ticket, position)));

        rest.getForObject("/ocpcService/addToClosePool?ticketId=" + ticket.getId() + "&position=" + position, String.class);
        assertTrue(ocpcService.isClosed(ticket.getId(), position));
        // While the ticket and position are in the close pool, the offer is the plain price 50.
        // After removal it is 20 again, so closing does not reset the lowered offer.
        assertEquals(50, ocpcService.offer(new OcpcRequest(ticket, position)));
        ocpcService.removeToClosePool(ticket.getId(), position);
        assertEquals(20, ocpcService.offer(new OcpcRequest(ticket, position)));
        try (Jedis jedis = jedisPool.getResource()) {
            // Deletes the floor key set above so the 20 does not outlast this test.
            jedis.del(TicketKeyGenerator.Ocpc.getFloor().generateKey());
        }
    }
}
