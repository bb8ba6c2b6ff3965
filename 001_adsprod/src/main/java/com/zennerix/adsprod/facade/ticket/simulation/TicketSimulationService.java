/*
 * Declares a Feign client that reaches the adsprod-service over HTTP with two POST endpoints. Each
 * sends its request object as the JSON body and maps the reply to a SimulationResult.
 */
package com.zennerix.adsprod.facade.ticket.simulation;

import com.zennerix.adsprod.facade.ticket.TicketInspireRequest;
import com.zennerix.adsprod.facade.ticket.TicketRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 *   定向评估服务接口
 */
@FeignClient(name = "adsprod-service")
public interface TicketSimulationService {


    /**
     * Posts a TicketRequest to the simulate path and returns the remote service's
     * SimulationResult.
     */
    @RequestMapping(value = "/ticketSimulationService/simulate", method = RequestMethod.POST)
    SimulationResult simulate(@RequestBody TicketRequest ticketRequest);
    
    /**
     * Same result type as simulate, but it sends a TicketInspireRequest to a separate path.
     */
    @RequestMapping(value = "/ticketSimulationService/simulateInspire", method = RequestMethod.POST)
    SimulationResult simulateInspire(@RequestBody TicketInspireRequest ticketRequest);
}
