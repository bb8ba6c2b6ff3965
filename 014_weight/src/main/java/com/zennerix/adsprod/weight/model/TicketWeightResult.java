/*
 * Holds a shared counter and a concurrent map from String keys to per-certificate BigDecimal
 * weights. The getters return the live objects, so callers change them in place. clear() empties
 * the map but leaves the counter unchanged.
 */
package com.zennerix.adsprod.weight.model;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class TicketWeightResult {

    AtomicInteger index = new AtomicInteger(0);
    ConcurrentHashMap<String, Map<BigInteger, BigDecimal>> ticketWeightKey = new ConcurrentHashMap<>(9000);

    public synchronized AtomicInteger getIndex() {
        return index;
    }

    public synchronized ConcurrentHashMap<String, Map<BigInteger, BigDecimal>> getTicketWeightKey() {


        return ticketWeightKey;
    }

    public void clear() {
        ticketWeightKey.clear();
    }
}
