/*
 * Forwards each push unchanged as a MessageEntity of type "TICKET_POSITION_RULE" to a topic taken
 * from AdsProdConfiguration, instead of applying it locally. That is the same type name
 * TicketPositionPushable is registered under. A CachePushException is logged and swallowed, so the
 * caller never learns the forward failed. Dependencies come through the constructor, and only the
 * service is null-checked.
 */
package com.zennerix.adsprod.pushable.ticket;

import com.zennerix.adsprod.pushable.commons.configure.AdsProdConfiguration;
import com.zennerix.warcar.cache.push.Pushable;
import com.zennerix.warcar.integration.pushable.CachePushException;
import com.zennerix.warcar.integration.pushable.CachePushableService;
import com.zennerix.warcar.integration.pushable.message.MessageEntity;
import com.google.common.base.Preconditions;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * <p>定向-媒体位置映射关系</p>
 *
 * <p>代码实现思路：</p>
 *
 * 1、本类将推送内容以<tt>TICKET_POSITION_RULE</tt>消息转发到配置的主题
 */
@Configuration
@EnableConfigurationProperties(AdsProdConfiguration.class)
public class TicketPositionPushableForwarder implements Pushable {

    private static final Logger LOGGER = LoggerFactory.getLogger(TicketPositionPushableForwarder.class);

    private final CachePushableService cachePushableService;
    private final AdsProdConfiguration prodConfiguration;

    public TicketPositionPushableForwarder(CachePushableService cachePushableService,
                                           AdsProdConfiguration prodConfiguration) {
        Preconditions.checkNotNull(cachePushableService);
        this.cachePushableService = cachePushableService;
        this.prodConfiguration = prodConfiguration;
    }

    @Override
    public void push(Map<String, Object> parameters, byte[] data) {
        try {
            // The topic is looked up on each push rather than cached at construction.
            String topic = prodConfiguration.getMessage().getTopic().getCachePushForTicketPosition();
            // The parameters and body are wrapped as they are, with no validation of the ticket id
            // or the body.
            cachePushableService.push(new MessageEntity("TICKET_POSITION_RULE", parameters, data), topic);
        } catch (CachePushException e) {
            if (LOGGER.isErrorEnabled()) {
                LOGGER.error("push: ", e);
            }
        }
    }
}
