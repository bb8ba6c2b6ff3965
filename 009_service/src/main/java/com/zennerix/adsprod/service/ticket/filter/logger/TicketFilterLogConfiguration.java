/*
 * Binds the adsprod.filter-log properties, so the topic key under that prefix sets where filter
 * log messages are sent; topic stays null when unset.
 */
package com.zennerix.adsprod.service.ticket.filter.logger;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 打票日志配置
 */
@Component
@ConfigurationProperties(prefix = "adsprod.filter-log")
public class TicketFilterLogConfiguration {

    /**
     * 打票日志发送的MQ主题
     */
    private String topic;

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}
