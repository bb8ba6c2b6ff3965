/*
 * Declares how a filter pass is assembled into a TicketFilterInformation record from request,
 * position and passing tickets.
 */
package com.zennerix.adsprod.service.ticket.info;

import com.zennerix.adsprod.facade.ticket.TicketFilterInformation;

/**
 * @description 过滤原因统计服务，对原有的所有过滤进行统计
 *
 */
public interface TicketFliterInformationService {

    TicketFilterInformation getTicketFliterInformation(TicketFliterInformationInfo fliterInformationInfo);
}
