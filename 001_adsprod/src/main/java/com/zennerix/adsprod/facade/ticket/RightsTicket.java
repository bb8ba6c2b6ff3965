/*
 * Read-only view that pairs a ticket id with a rights id, both as BigInteger.
 */
package com.zennerix.adsprod.facade.ticket;

import java.math.BigInteger;

/**
 * 权益对应的票据
 */
public interface RightsTicket {

    BigInteger getTicketId();

    BigInteger getRightsId();

}
