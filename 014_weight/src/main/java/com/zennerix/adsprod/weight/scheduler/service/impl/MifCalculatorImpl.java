/*
 * Reads a ticket's mif through the fetcher bean qualified as jedisFetcher, using keys built by
 * TicketKeyGenerator.getTicketMif from a map of ticketid and positionid. The two-argument lookup
 * tries a position-specific key and then a ticket-wide one. Both lookups finish in returnValue,
 * which maps a miss to DEFAULT and rounds a hit to seven decimals.
 */
package com.zennerix.adsprod.weight.scheduler.service.impl;

import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.adsprod.weight.scheduler.service.MifCalculator;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.KeyGenerator;
import com.google.common.collect.Maps;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class MifCalculatorImpl implements MifCalculator {

    @Autowired
    @Qualifier("jedisFetcher")
    private Fetcher fetcher;


    /**
     * The positionid entry is put even when it is null, which is how the ticket-wide key is built.
     */
    private static KeyGenerator keyGenerator(BigInteger ticketId, String positionId) {
        Map<String, Object> parameters = Maps.newHashMap();
        parameters.put("ticketid", ticketId);
        parameters.put("positionid", positionId);
        return TicketKeyGenerator.getTicketMif(parameters);
    }


    @Override
    public BigDecimal getMif(BigInteger ticketId, String positionId) {
        KeyGenerator withoutPosition = keyGenerator(ticketId, null);
        KeyGenerator withPosition = keyGenerator(ticketId, positionId);
        // The position-specific value wins. The ticket-wide key is fetched only when the first
        // result is null.
        Double rst = fetcher.fetch(withPosition, null, Double.class);
        if (null == rst) {
            rst = fetcher.fetch(withoutPosition, null, Double.class);
        }
        return returnValue(rst);
    }

    @Override
    public BigDecimal getMif(BigInteger ticketId) {
        KeyGenerator withoutPosition = keyGenerator(ticketId, null);
        Double rst = fetcher.fetch(withoutPosition, null, Double.class);
        return returnValue(rst);
    }

    private BigDecimal returnValue(Double rst) {
        // new BigDecimal(double) keeps the exact binary value, so 0.1 becomes
        // 0.1000000000000000055… and setScale gives 0.1000000. A miss returns DEFAULT, which is 1
        // with scale 0.
        return null == rst ? DEFAULT : new BigDecimal(rst).setScale(7, RoundingMode.HALF_UP);
    }
}
