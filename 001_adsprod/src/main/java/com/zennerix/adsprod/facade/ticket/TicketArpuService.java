/*
 * Feign client for the adsprod-weight service that fetches a ticket's ARPU for one ad position as
 * a BigDecimal.
 */
package com.zennerix.adsprod.facade.ticket;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "adsprod-weight")
public interface TicketArpuService {
    /**
     * ticketId and positionId are sent as request parameters named exactly as in the annotations.
     */
    @RequestMapping("/ticketArpuService/getTicketArpu")
    BigDecimal getTicketArpu(@RequestParam("ticketId") BigInteger ticketId,@RequestParam("positionId") String positionId);

}
