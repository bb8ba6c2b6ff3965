/*
 * Reads a ticket's Pf through the fetcher bean qualified as jedisFetcher. The key is built by
 * TicketKeyGenerator.getTicketPriceFloatPercent for the ticket with a null positionid. When
 * nothing is found, it returns DEFAULT, which is 100.
 */
package com.zennerix.adsprod.weight.scheduler.service.impl;

import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.adsprod.weight.scheduler.service.PriceFloatCalculator;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.KeyGenerator;
import com.google.common.collect.Maps;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class PriceFloatCalculatorImpl implements PriceFloatCalculator {

    @Autowired
    @Qualifier("jedisFetcher")
    private Fetcher fetcher;


    /**
     * The only caller passes a null positionId, so the value is looked up per ticket only.
     */
    private static KeyGenerator keyGenerator(BigInteger ticketId, String positionId) {
        Map<String, Object> parameters = Maps.newHashMap();
        parameters.put("ticketid", ticketId);
        parameters.put("positionid", positionId);
        return TicketKeyGenerator.getTicketPriceFloatPercent(parameters);
    }

    @Override
    public BigDecimal getPf(BigInteger ticketId) {
            KeyGenerator withoutPosition = keyGenerator(ticketId, null);
            BigDecimal floatPercent = fetcher.fetch(withoutPosition, null, BigDecimal.class);

            // A hit is returned exactly as fetched, with no rescaling, unlike the seven-decimal
            // rounding in MifCalculatorImpl.
            return null == floatPercent ? DEFAULT : floatPercent;
    }
}
