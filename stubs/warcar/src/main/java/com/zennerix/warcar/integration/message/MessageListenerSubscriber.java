// Stand-in for warcar's automatic subscription of AbstractMessageListener beans: one Kafka consumer per listener bean that made none itself.
package com.zennerix.warcar.integration.message;

import com.zennerix.warcar.mq.kafka.KafkaConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.SmartLifecycle;

/** The consumer group is GID_&lt;bean name&gt;; consumers start with the context and stop with it. */
public class MessageListenerSubscriber implements SmartLifecycle, ApplicationContextAware {

    private final List<KafkaConsumer> consumers = new ArrayList<>();
    private ApplicationContext applicationContext;
    private volatile boolean running;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    @Override
    public synchronized void start() {
        Map<String, AbstractMessageListener> listeners = applicationContext.getBeansOfType(AbstractMessageListener.class);
        listeners.forEach((name, listener) -> {
            if (!listener.isConsumerCreated()) {
                KafkaConsumer consumer = new KafkaConsumer(listener.consumerProperties("GID_" + name), listener);
                consumer.init();
                consumers.add(consumer);
            }
        });
        running = true;
    }

    @Override
    public synchronized void stop() {
        consumers.forEach(KafkaConsumer::destroy);
        consumers.clear();
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
