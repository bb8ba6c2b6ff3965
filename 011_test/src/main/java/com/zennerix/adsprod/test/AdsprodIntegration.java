/*
 * Calls the remote adsprod service through two Feign clients, which the class annotation registers
 * and which are injected here. getTicket fills a TicketRequest from five ticket-test.* properties,
 * sends it through TicketService and logs the returned ticket's id, or null when no ticket comes
 * back. The advertiser client is only handed out to callers.
 */
package com.zennerix.adsprod.test;

import com.zennerix.adsprod.facade.advertiser.AdvertiserService;
import com.zennerix.adsprod.facade.ticket.Ticket;
import com.zennerix.adsprod.facade.ticket.TicketRequest;
import com.zennerix.adsprod.facade.ticket.TicketService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.stereotype.Component;

/**
 * adsprod-service 的调用: the facades are Feign clients of "adsprod-service" (HTTP, discovery settings).
 */
@Component
@EnableFeignClients(clients = {TicketService.class, AdvertiserService.class})
public class AdsprodIntegration {
    private static final Logger LOGGER = LoggerFactory.getLogger(AdsprodIntegration.class);

    @Autowired
    private TicketService ticketService;

    @Autowired
    private AdvertiserService advertiserService;

    @Value("${ticket-test.uid}")
    private String uid;

    @Value("${ticket-test.position}")
    private String position;

    @Value("${ticket-test.ip}")
    private String ip;

    @Value("${ticket-test.scene}")
    private Integer scene;

    @Value("${ticket-test.os}")
    private int os;

    /**
     * 发券: requests one ad for the test user on the test position; null when none is served.
     */
    public Ticket getTicket() {
        // A new request is built on each call, so repeated calls send the same configured values.
        TicketRequest ticketRequest = new TicketRequest();
        ticketRequest.setUid(uid);
        ticketRequest.setPosition(position);
        ticketRequest.setIp(ip);
        ticketRequest.setScene(scene);
        ticketRequest.setOs(os);
        Ticket ticket = ticketService.get(ticketRequest);
        // The test run asserts a line of exactly this shape, e.g. "ticket of position media1-1 for
        // uid ticket-test-user: 302", so the format must not change.
        LOGGER.info("ticket of position {} for uid {}: {}", position, uid, null == ticket ? null : ticket.getId());
        return ticket;
    }

    public AdvertiserService getAdvertiserService() {
        return advertiserService;
    }
}
