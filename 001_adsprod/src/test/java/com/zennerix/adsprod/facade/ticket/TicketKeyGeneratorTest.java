/*
 * Checks that the key for a user's closed tickets is a fixed prefix, then today's date from
 * DateHelper, then the uid, in that order.
 */
package com.zennerix.adsprod.facade.ticket;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.zennerix.warcar.utils.DateHelper;

class TicketKeyGeneratorTest {

    @Test
    void closedIsTheUsersClosedTicketsOfToday() {
        assertEquals("AD:CLOSED_TICKETS:UID:" + DateHelper.getDate() + ":u1", TicketKeyGenerator.User.getClosed("u1").generateKey());
    }
}
