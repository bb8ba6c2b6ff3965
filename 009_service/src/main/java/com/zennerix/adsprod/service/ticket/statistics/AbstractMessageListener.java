package com.zennerix.adsprod.service.ticket.statistics;

/**
 * MQ消息监听: the counters' listener is warcar's one (same {@code consume(Message, Object, Object)},
 * {@code getTopic()} and {@code createConsumer(...)}); this name joins them.
 *
 */
public abstract class AbstractMessageListener extends com.zennerix.warcar.integration.message.AbstractMessageListener {

}
