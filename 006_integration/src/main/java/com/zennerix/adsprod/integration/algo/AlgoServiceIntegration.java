/*
 * Asks the algorithm service for the best ticket for an ads request. It then unwraps the HTTP
 * response and returns only the body, dropping the status and headers.
 */
package com.zennerix.adsprod.integration.algo;

import com.zennerix.adsalg.facade.request.adsprod.AdsprodRequest;
import com.zennerix.adsalg.facade.request.adsprod.AlgoFacadeTicketCache;
import com.zennerix.adsalg.facade.service.AdsalgFacadeService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.http.ResponseEntity;

@EnableFeignClients(value = {"com.zennerix.adsalg.facade"})
public class AlgoServiceIntegration {


    private static final Logger log = LoggerFactory.getLogger(AlgoServiceIntegration.class);

    @Autowired
    private AdsalgFacadeService adsalgFacadeService;

    public AlgoFacadeTicketCache getAlgorithmCode(AdsprodRequest adsprodRequest){
        ResponseEntity<AlgoFacadeTicketCache> ticketCacheResponseEntity = adsalgFacadeService.getBestTicket(adsprodRequest);
        // getBody returns null when the response has no body, so callers must check the result
        // before they use it.
        return ticketCacheResponseEntity.getBody();
    }

}
