/*
 * Records, for each user, the last ticket they acquired, by listening on the view-ticket topic.
 * The inherited listener hands consume each message along with its request and returned value. The
 * override casts these to TicketRequest and Ticket and passes them to UserService, which stores
 * the ticket under the request's uid. The bean method creates the queue consumer with the
 * configured credentials.
 */
package com.zennerix.adsprod.service.ticket.statistics.recorder;

import com.zennerix.adsprod.facade.ticket.Ticket;
import com.zennerix.adsprod.facade.ticket.TicketRequest;
import com.zennerix.adsprod.service.AdsProdConstants;
import com.zennerix.adsprod.service.ticket.statistics.AbstractMessageListener;
import com.zennerix.adsprod.service.user.UserService;
import com.zennerix.warcar.cache.Updater;
import com.zennerix.warcar.mq.Consumer;
import com.zennerix.warcar.mq.Message;
import com.zennerix.warcar.mq.autoconfigure.alions.AlionsConfiguration;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.stereotype.Component;

/**
 * 
 * 记录用户最后获取的广告券
 * 
 */
@Component
@EnableConfigurationProperties({ AlionsConfiguration.class })
public class UserLastTicketRecorder extends AbstractMessageListener {

	@Autowired
	@Qualifier("jedisUpdater")
	private Updater updater;
	@Autowired
	private AlionsConfiguration alionsConfiguration;
	@Autowired
	@Qualifier("userServiceImpl")
	private UserService userService;

	protected void consume(Message message, TicketRequest request, Ticket ticket) {
		// The uid is taken from the request, not from the ticket, so the record is filed under the
		// user who made the request.
		userService.setLastAcquireTicket(ticket, request.getUid());
	}

	@Override
	protected void consume(Message message, Object request, Object returning) {
		// The casts assume that messages on this topic carry a TicketRequest and a Ticket; a
		// payload of any other type throws ClassCastException here.
		consume(message, (TicketRequest) request, (Ticket) returning);
	}

	@Override
	public String getTopic() {
		return AdsProdConstants.TOPIC_AD_VIEWTICKET;
	}

	@Bean
	public Consumer userLastTicketRecoderConsumer() {
		return createConsumer("CID_BXM_TICKET_USER_LAST_RECORDER", alionsConfiguration.getAccessKey(),
				alionsConfiguration.getSecretKey());
	}
}
