/*
 * Listens to the topic named by the topic key of the adsprod.weight.kafka properties. The
 * kafkaConsumer bean builds a consumer from all those properties with this object as its listener,
 * and Spring calls the consumer's init at startup and destroy at shutdown. Each consumed message
 * and its context are only printed to standard output as JSON.
 */
package com.zennerix.adsprod.weight.kafka;

import com.alibaba.fastjson.JSONObject;
import com.zennerix.warcar.mq.ConsumeStatus;
import com.zennerix.warcar.mq.Message;
import com.zennerix.warcar.mq.SingleMessageListener;
import com.zennerix.warcar.mq.kafka.KafkaConsumer;

import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.stereotype.Component;

/**
 * Description: Kafka consumer
 * <p>
 */
@Component
@EnableConfigurationProperties(KafkaProperties.class)
public class KafkaReceiver implements SingleMessageListener {

    private static final Logger LOGGER = LoggerFactory.getLogger(KafkaReceiver.class);

    @Autowired
    private KafkaProperties kafkaProperties;

    @Override
    public String getTopic() {
        // Looked up on each call rather than cached in a field.
        return kafkaProperties.getKafka().getProperty("topic");
    }

    @Bean(initMethod = "init", destroyMethod = "destroy")
    public KafkaConsumer kafkaConsumer() {
        Properties properties = kafkaProperties.getKafka();
        return new KafkaConsumer(properties, this);
    }

    @Override
    public ConsumeStatus consume(Message message, Object context) {
        System.out.println(JSONObject.toJSONString(message) + JSONObject.toJSONString(context));

        return null;
    }
}
