/*
 * Lets a counter derive the hash field name from the user id and ticket id.
 */
package com.zennerix.adsprod.service.ticket.statistics;

import java.math.BigInteger;

/**
 * 统计Hash类型字段不同
 * 
 * 
 */
public interface HashCounter {

	String getField(String uid, BigInteger ticketId);

}
