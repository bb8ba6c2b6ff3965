// Stand-in for warcar's integration.pushable.CachePushableService: publishes a named cache push on an MQ topic.
package com.zennerix.warcar.integration.pushable;

import com.zennerix.warcar.integration.pushable.message.MessageEntity;

public interface CachePushableService {

    void push(MessageEntity entity, String topic) throws CachePushException;
}
