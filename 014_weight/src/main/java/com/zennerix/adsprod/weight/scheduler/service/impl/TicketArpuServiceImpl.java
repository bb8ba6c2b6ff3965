/*
 * Exposes TicketArpuService as a REST controller bean and answers each getTicketArpu call by
 * delegating to WeightCalculateScheduler with the same ticket and position ids, adding no logic of
 * its own.
 */
package com.zennerix.adsprod.weight.scheduler.service.impl;

import com.zennerix.adsprod.facade.ticket.TicketArpuService;
import com.zennerix.adsprod.weight.scheduler.WeightCalculateScheduler;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class TicketArpuServiceImpl implements TicketArpuService {

    @Autowired
    WeightCalculateScheduler weightCalculateScheduler;

    @Override
    public BigDecimal getTicketArpu(BigInteger ticketId, String positionId) {
        return weightCalculateScheduler.getTicketArpu(ticketId, positionId);
    }
}
