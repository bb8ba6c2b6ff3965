package com.zennerix.adsprod.common.pushable;

import com.zennerix.warcar.integration.message.AbstractMessageListener;
import com.zennerix.warcar.integration.pushable.message.MessageEntity;
import com.zennerix.warcar.mq.ConsumeStatus;
import com.zennerix.warcar.mq.Message;
import com.zennerix.warcar.utils.JsonHelper;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 缓存推送监听：推送主题上的每条{@link MessageEntity}（CachePushableService.push(entity, topic)发布）
 * 交给{@link CachePushableBus}，由同名{@code @CachePush}的Pushable写缓存；主题由各程序的子类给出
 */
public abstract class AbstractCachePushableListener extends AbstractMessageListener {

    @Autowired
    private CachePushableBus cachePushableBus;

    /**
     * The body is a whole MessageEntity (name, parameters, data), not a request/returning pair.
     */
    @Override
    public ConsumeStatus consume(Message message, Object context) {
        MessageEntity entity = JsonHelper.convert(message.getBody(), MessageEntity.class);
        cachePushableBus.push(entity.getName(), entity.getParameters(), entity.getData());
        return ConsumeStatus.SUCCESS;
    }

    /**
     * Not reached: push bodies are read whole by {@link #consume(Message, Object)}.
     */
    @Override
    protected void consume(Message message, Object request, Object returning) {
    }
}
