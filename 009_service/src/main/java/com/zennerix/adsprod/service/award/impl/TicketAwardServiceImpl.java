/*
 * Gets a ticket award from the ticket service. The award input is mapped to a TicketRequest, with
 * fixed defaults for missing or unknown codes. The returned ticket and its offer assets are copied
 * into an Award of type 2. A service error, a null ticket or a ticket without assets yields null.
 */
package com.zennerix.adsprod.service.award.impl;

import com.zennerix.adsprod.facade.award.Award;
import com.zennerix.adsprod.facade.award.AwardDto;
import com.zennerix.adsprod.facade.ticket.Ticket;
import com.zennerix.adsprod.facade.ticket.TicketAssets;
import com.zennerix.adsprod.facade.ticket.TicketRequest;
import com.zennerix.adsprod.facade.ticket.TicketService;
import com.zennerix.adsprod.service.award.TicketAwardService;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TicketAwardServiceImpl implements TicketAwardService {
	
	Logger logger = LoggerFactory.getLogger(TicketAwardServiceImpl.class);

	@Autowired
	private TicketService ticketService;
	
	@Override
	public Award get(AwardDto awardInfoDto) {
		TicketRequest request = getTicketRequest(awardInfoDto);
		
		// If the service throws, this empty ticket reaches of(), finds no assets and turns into
		// null.
		Ticket ticket = new Ticket();
		try {
			ticket = ticketService.get(request);
		} catch (Exception e) {
			logger.error("ticketService.get error",e);
		}
		
		return of(ticket);
	}
	
	@Override
	public TicketRequest getTicketRequest(AwardDto awardInfoDto) {
		TicketRequest request = new TicketRequest();
		request.setActivity(String.valueOf(awardInfoDto.getActivityid()));
		request.setImei(awardInfoDto.getI());
		request.setIp(awardInfoDto.getIpaddress());
		// Non-numeric device or os values fall back to 0 and 4.
		request.setPlatform(NumberUtils.toInt(awardInfoDto.getDevice(), 0));
		request.setOs(NumberUtils.toInt(awardInfoDto.getAppos(), 4));
		request.setPosition(awardInfoDto.getPositionId());
		request.setUid(awardInfoDto.getUid());
		// Only "1" and "2" are kept; any other ua, including null (which String.valueOf turns into
		// "null"), becomes 5.
		request.setApp(StringUtils.equals("1", String.valueOf(awardInfoDto.getUa())) ? 1 
				: StringUtils.equals("2", String.valueOf(awardInfoDto.getUa())) ? 2 : 5);
		// Scene keeps 1 or 5 and maps everything else to 0.
		request.setScene(StringUtils.equals("1", String.valueOf(awardInfoDto.getScene())) ? 1 
				: StringUtils.equals("5", String.valueOf(awardInfoDto.getScene())) ? 5 : 0);
		// Both the "0" branch and the fallback give 0, so only "1" yields 1.
		request.setIsSpecial(StringUtils.equals("1", String.valueOf(awardInfoDto.getIsSpecial())) ? 1 
				: StringUtils.equals("0", String.valueOf(awardInfoDto.getIsSpecial())) ? 0 : 0);
		
		request.setAdxTicketId(awardInfoDto.getAdxTicketId());
		
		return request;
	}
	
	private Award of(Ticket ticket) {
		if(null == ticket) {
			return null;
		}
		
		TicketAssets assets = ticket.getOfferAssets();
		
		if(null == assets) {
			if(logger.isWarnEnabled())
				logger.warn("ad-ticket {} assets is null", ticket.getId());
			
			return null;
		}
		
		Award award = new Award();
		award.setAwardname(assets.getName());
		award.setAwardimg(assets.getImage());
		// Ticket id and asset id are unboxed here and must be present.
		award.setAwardid(ticket.getId().longValue());
		award.setAssetsId(assets.getId().longValue());
		award.setAwardlink(ticket.getUrl());
		award.setAwardtype(2);
		// A non-numeric or missing domain code gives -1.
		award.setShopstype(NumberUtils.toInt(ticket.getDomainCode(), -1));
		award.setButtontext(assets.getButtonTxt());
		award.setAwardangle("300");
		award.setValiditytime(date2String(ticket.getValidEndDate()));
		// landingType is 1 when the ticket supports os code 5, and 0 otherwise.
		award.setLandingType(ticket.isSupportedOs(5) ? 1 : 0);
		award.setIsShieldPopup(assets.getIsShieldPopup());
		award.setTicket(ticket.getTicket());
		
		return award;
		
	}
	
	private String date2String(Date date) {
		// A new formatter is made per call, because SimpleDateFormat keeps state and is not
		// thread-safe; the output is year-month-day with dashes.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(date);
	}

}
