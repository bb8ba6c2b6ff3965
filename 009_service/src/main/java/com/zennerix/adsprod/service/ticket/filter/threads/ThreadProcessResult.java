/*
 * Pairs a ticket ID with a flag saying whether deletion should apply; the private constructor
 * means instances come only from DELETE and UNDELETE.
 */
package com.zennerix.adsprod.service.ticket.filter.threads;

import java.math.BigInteger;

public class ThreadProcessResult {
    /**
     * True only for results built by DELETE; there is no setter, so it never changes after
     * construction.
     */
    private boolean      deleteIfNeeded;

    private BigInteger   ticketId;

    public static ThreadProcessResult DELETE(BigInteger ticketId) {
        return new ThreadProcessResult(true, ticketId);
    }

    public static ThreadProcessResult UNDELETE(BigInteger ticketId) {
        return new ThreadProcessResult(false, ticketId);
    }

    private ThreadProcessResult(boolean deleteIfNeeded,
                                BigInteger ticketId) {
        this.deleteIfNeeded = deleteIfNeeded;
        this.ticketId = ticketId;
    }

    public boolean isDeleteIfNeeded() {
        return deleteIfNeeded;
    }

    public BigInteger getTicketId() {
        return ticketId;
    }
}
