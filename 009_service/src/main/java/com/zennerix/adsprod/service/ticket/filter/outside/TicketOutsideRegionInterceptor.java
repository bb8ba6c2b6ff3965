/*
 * Spring component that extends TicketRegionInterceptor2 and adds nothing, so it behaves exactly
 * like its parent.
 */
package com.zennerix.adsprod.service.ticket.filter.outside;

import com.zennerix.adsprod.service.ticket.filter.TicketRegionInterceptor2;

import org.springframework.stereotype.Component;

@Component
public class TicketOutsideRegionInterceptor extends TicketRegionInterceptor2 {

}
