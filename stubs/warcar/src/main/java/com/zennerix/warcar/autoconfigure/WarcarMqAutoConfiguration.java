// Stand-in for warcar's MQ auto-configuration: "alions" and Kafka producers on one Kafka broker, cache-push publishing, listener subscription (settings warcar.mq.*).
package com.zennerix.warcar.autoconfigure;

import com.zennerix.warcar.integration.message.MessageListenerSubscriber;
import com.zennerix.warcar.integration.pushable.CachePushableService;
import com.zennerix.warcar.integration.pushable.MqCachePushableService;
import com.zennerix.warcar.mq.Producer;
import com.zennerix.warcar.mq.kafka.KafkaProducer;

import java.util.Properties;

import org.apache.kafka.clients.producer.ProducerConfig;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Primary;
import org.springframework.core.env.Environment;

/**
 * warcar.mq.bootstrap-servers (default 127.0.0.1:9092) serves both producers and the listener
 * consumers; warcar.mq.kafka.bootstrap-servers may point kafkaProducer elsewhere;
 * warcar.mq.send-timeout-ms (default 5000) bounds a send. Producers are made on first use.
 */
@Configuration(proxyBeanMethods = false)
public class WarcarMqAutoConfiguration {

    private static Properties producerProperties(String bootstrapServers) {
        Properties properties = new Properties();
        properties.put(ProducerConfig.BOOTSTRAP_SERVERS_CONFIG, bootstrapServers);
        return properties;
    }

    private static long timeout(Environment env) {
        return env.getProperty("warcar.mq.send-timeout-ms", Long.class, 5000L);
    }

    @Bean
    @Lazy
    @Primary
    @ConditionalOnMissingBean(name = "alionsProducer")
    public Producer alionsProducer(Environment env) {
        return new KafkaProducer(producerProperties(env.getProperty("warcar.mq.bootstrap-servers", "127.0.0.1:9092")), timeout(env));
    }

    @Bean
    @Lazy
    @ConditionalOnMissingBean(name = "kafkaProducer")
    public Producer kafkaProducer(Environment env) {
        String servers = env.getProperty("warcar.mq.kafka.bootstrap-servers",
                env.getProperty("warcar.mq.bootstrap-servers", "127.0.0.1:9092"));
        return new KafkaProducer(producerProperties(servers), timeout(env));
    }

    @Bean
    @ConditionalOnMissingBean
    public CachePushableService cachePushableService(@Lazy @Qualifier("alionsProducer") Producer producer) {
        return new MqCachePushableService(producer);
    }

    @Bean
    public MessageListenerSubscriber warcarMessageListenerSubscriber() {
        return new MessageListenerSubscriber();
    }
}
