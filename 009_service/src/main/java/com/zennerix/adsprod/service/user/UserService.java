/*
 * Declares per-user get and save pairs for the last acquired Ticket and a set of integer activity
 * records.
 */
package com.zennerix.adsprod.service.user;

import com.zennerix.adsprod.facade.ticket.Ticket;

import java.util.Set;

public interface UserService {

    Ticket getLastAcquiredTicket(String userId);

    void setLastAcquireTicket(Ticket ticket, String userId);

    Set<Integer> getUserActRecord(String userId);

    void saveUserActRecord(String userId, Set<Integer> set);

}
