/*
 * Serves GET /simulate by binding query parameters into a ticket request and delegating to the
 * simulation service. It logs how many filter messages came back and returns the result as UTF-8
 * JSON.
 */
package com.zennerix.adsprod.service.http.controller;

import com.zennerix.adsprod.facade.ticket.TicketRequest;
import com.zennerix.adsprod.facade.ticket.simulation.SimulationResult;
import com.zennerix.adsprod.facade.ticket.simulation.TicketSimulationService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class SimulationTicketController {
    private static final Logger LOGGER = LoggerFactory.getLogger(SimulationTicketController.class);

    @Autowired
    private TicketSimulationService ticketSimulationService;

    @GetMapping(value = "/simulate", produces = "application/json;charset=UTF-8")
    public SimulationResult simulate(TicketRequest ticketRequest) {
        SimulationResult result = ticketSimulationService.simulate(ticketRequest);

        // When INFO is disabled, the guard skips the size lookup. When it is enabled,
        // getFilterMessage() must return non-null.
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("filter size: {}", result.getFilterMessage().size());
        }

        return result;
    }
}
