/*
 * Contract for getting a ticket award, and for building the ticket-service request from the same
 * award input.
 */
package com.zennerix.adsprod.service.award;

import com.zennerix.adsprod.facade.award.Award;
import com.zennerix.adsprod.facade.award.AwardDto;
import com.zennerix.adsprod.facade.ticket.TicketRequest;

public interface TicketAwardService {
	
	public Award get(AwardDto awardInfoDto);
	
	public TicketRequest getTicketRequest(AwardDto awardInfoDto);

}
