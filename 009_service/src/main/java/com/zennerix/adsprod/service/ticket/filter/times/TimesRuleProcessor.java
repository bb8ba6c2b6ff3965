/*
 * Contract for deciding whether a user has used up the allowed count for a ticket.
 */
package com.zennerix.adsprod.service.ticket.filter.times;

import java.math.BigInteger;

public interface TimesRuleProcessor {

    boolean isOutOfTimes(String uid, BigInteger ticketId);
}
