/*
 * Picks one ticket by pure weighting: it looks up the user's last acquired ticket and hands it,
 * the uid, the position and the whole candidate list to the weight service, returning whatever
 * that service picks.
 */
package com.zennerix.adsprod.service.ticket.scene.normal.algorithm;

import com.zennerix.adsprod.facade.ticket.Ticket;
import com.zennerix.adsprod.facade.ticket.TicketCache;
import com.zennerix.adsprod.facade.ticket.TicketRequest;
import com.zennerix.adsprod.service.ticket.scene.normal.Algorithm;
import com.zennerix.adsprod.service.ticket.weight.TicketWeightService;
import com.zennerix.adsprod.service.user.UserService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 默认的权重计算方法
 */
@Component
public class DefaultAlgorithmImpl implements Algorithm {

    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultAlgorithmImpl.class);

    @Autowired
    private UserService userService;
    @Autowired
    private TicketWeightService ticketWeightService;

    @Override
    public int getOrder() {
        // Largest possible order value, above the 0 and 1 returned by the machine learning and tag
        // algorithms.
        return Integer.MAX_VALUE;
    }

    @Override
    public TicketCache getBest(TicketRequest ticketRequest, List<TicketCache> tickets) {
        String uid = ticketRequest.getUid();
        String positionId = ticketRequest.getPosition();
        // The previous ticket is only read here and passed on unchanged to the weight service,
        // together with the full candidate list.
        Ticket lastAcquiredTicket = userService.getLastAcquiredTicket(uid);
        TicketCache best = ticketWeightService.getBest(tickets, uid, lastAcquiredTicket, positionId);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("根据权重最终获得广告券：{}", best);
        }
        return best;
    }

}
