package com.zennerix.adsprod.common.eventbus;

import java.util.EventObject;

/**
 * 功能描述：事件监听接口
 *
 */
public interface EventListener<T extends EventObject> {
    /**
     * 消费事件
     * @param event
     */
    void consume(T event);
}
