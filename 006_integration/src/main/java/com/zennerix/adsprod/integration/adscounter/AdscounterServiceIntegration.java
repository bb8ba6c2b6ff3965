/*
 * Forwards ticket count messages and ad-group count messages to the ad counter service through an
 * injected client. saveTicketCountMsg2 returns the remote Response and may throw
 * NoStatisticsException, while saveGroupCountMsg returns nothing and declares a plain Exception.
 */
package com.zennerix.adsprod.integration.adscounter;

import com.zennerix.adscounter.facade.TicketCounterService;
import com.zennerix.adscounter.facade.model.AdGroupCountMsg;
import com.zennerix.adscounter.facade.model.NoStatisticsException;
import com.zennerix.adscounter.facade.model.Response;
import com.zennerix.adscounter.facade.model.TicketCounterRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.openfeign.EnableFeignClients;

/**
 * adscounter api
 *
 */
@EnableFeignClients(value = {"com.zennerix.adscounter.facade"})
public class AdscounterServiceIntegration {

    // Filled by field injection, so an instance built with new rather than by the container holds
    // null here and fails on the first call.
    @Autowired
    private TicketCounterService ticketCounterService;

    public Response saveTicketCountMsg2(TicketCounterRequest ticketCounterRequest) throws NoStatisticsException {
        return ticketCounterService.saveTicketCountMsg2(ticketCounterRequest);
    }

    public void saveGroupCountMsg(AdGroupCountMsg adGroupMsg) throws Exception {
        ticketCounterService.saveGroupCountMsg(adGroupMsg);
    }
}
