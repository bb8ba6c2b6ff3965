// Stand-in for warcar's "alions" (ONS) push consumer: a KafkaConsumer that starts and stops with the Spring context.
package com.zennerix.warcar.mq.kafka;

import com.zennerix.warcar.mq.SingleMessageListener;

import java.util.Properties;

import org.springframework.context.SmartLifecycle;

public class LifecycleKafkaConsumer extends KafkaConsumer implements SmartLifecycle {

    private volatile boolean started;

    public LifecycleKafkaConsumer(Properties props, SingleMessageListener listener) {
        super(props, listener);
    }

    @Override
    public void start() {
        init();
        started = true;
    }

    @Override
    public void stop() {
        destroy();
        started = false;
    }

    @Override
    public boolean isRunning() {
        return started;
    }
}
