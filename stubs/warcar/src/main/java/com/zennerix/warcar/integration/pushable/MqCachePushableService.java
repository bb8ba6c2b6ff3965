// Stand-in for warcar's CachePushableService: publishes the MessageEntity as JSON on the MQ topic.
package com.zennerix.warcar.integration.pushable;

import com.zennerix.warcar.integration.pushable.message.MessageEntity;
import com.zennerix.warcar.mq.Message;
import com.zennerix.warcar.mq.Producer;
import com.zennerix.warcar.mq.SendException;
import com.zennerix.warcar.utils.JsonHelper;

/**
 * The body is the fastjson JSON of the entity: {"name": ..., "parameters": {...}, "data": "<base64>"};
 * JsonHelper.convert(body, MessageEntity.class) rebuilds it. The entity name is also sent as the tags.
 */
public class MqCachePushableService implements CachePushableService {

    private final Producer producer;

    public MqCachePushableService(Producer producer) {
        this.producer = producer;
    }

    @Override
    public void push(MessageEntity entity, String topic) throws CachePushException {
        try {
            producer.send(new Message(topic, entity.getName(), 0, JsonHelper.convert2bytes(entity)));
        } catch (SendException e) {
            throw new CachePushException("Push of " + entity.getName() + " to " + topic + " failed", e);
        }
    }
}
