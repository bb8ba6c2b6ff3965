package com.zennerix.adsprod.common.pushable;

import com.zennerix.adsprod.common.pushable.annotation.CachePush;
import com.zennerix.warcar.cache.push.Pushable;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 缓存推送总线：按{@link CachePush}名称找到应用中的{@link Pushable}，交给它推送。
 * <p>
 * The names are read with Spring's annotation lookup, so value and serviceName (aliases) both
 * work. The name map is built on the first push, once every bean exists.
 */
public class CachePushableBus implements ApplicationContextAware {

    private static final Logger LOGGER = LoggerFactory.getLogger(CachePushableBus.class);

    private ApplicationContext applicationContext;

    private volatile Map<String, Pushable> pushables;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    /**
     * 向指定名称的Pushable推送数据
     *
     * @param serviceName {@link CachePush}名称
     * @param parameters  推送参数（ticketid、positionid ...）
     * @param data        推送数据，可为空
     */
    public void push(String serviceName, Map<String, Object> parameters, byte[] data) {
        Pushable pushable = getPushables().get(serviceName);
        // A name no bean carries is logged and dropped.
        if (null == pushable) {
            if (LOGGER.isWarnEnabled()) {
                LOGGER.warn("No pushable named {}", serviceName);
            }
            return;
        }
        pushable.push(parameters, data);
    }

    private Map<String, Pushable> getPushables() {
        Map<String, Pushable> result = pushables;
        if (null == result) {
            result = new HashMap<>();
            for (Map.Entry<String, Object> entry : applicationContext.getBeansWithAnnotation(CachePush.class).entrySet()) {
                if (entry.getValue() instanceof Pushable) {
                    CachePush cachePush = applicationContext.findAnnotationOnBean(entry.getKey(), CachePush.class);
                    result.put(cachePush.value(), (Pushable) entry.getValue());
                }
            }
            pushables = result;
        }
        return result;
    }
}
