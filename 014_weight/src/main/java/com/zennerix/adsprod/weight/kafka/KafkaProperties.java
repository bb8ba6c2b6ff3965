/*
 * Gathers every property under adsprod.weight.kafka into one Properties object, which the Kafka
 * receiver and sender both read, each taking its topic key.
 */
package com.zennerix.adsprod.weight.kafka;

import java.util.Properties;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Description: Kafka配置参数
 * <p>
 */
@ConfigurationProperties(prefix = "adsprod.weight")
public class KafkaProperties {

    private Properties kafka = new Properties();

    public Properties getKafka() {
        return kafka;
    }

    public void setKafka(Properties kafka) {
        this.kafka = kafka;
    }

}
