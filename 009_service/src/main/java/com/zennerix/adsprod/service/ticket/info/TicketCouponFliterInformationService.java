/*
 * Declares how a filter pass is assembled into a TicketCouponFilterInformation record from
 * request, position and passing tickets.
 */
package com.zennerix.adsprod.service.ticket.info;

import com.zennerix.adsprod.facade.ticket.TicketCouponFilterInformation;

/**
 * 优惠券过滤原因统计
 */
public interface TicketCouponFliterInformationService {

    TicketCouponFilterInformation getTicketFliterInformation(TicketFliterInformationInfo fliterInformationInfo);
}
