// Stand-in for warcar's alert sender (a webhook in the original): writes the alert to the log.
package com.zennerix.warcar.message;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoggingMessageSender implements MessageSender {

    private static final Logger LOGGER = LoggerFactory.getLogger(LoggingMessageSender.class);

    @Override
    public void send2(Message message) {
        LOGGER.warn("ALERT: {}", message == null ? null : message.getContent());
    }
}
