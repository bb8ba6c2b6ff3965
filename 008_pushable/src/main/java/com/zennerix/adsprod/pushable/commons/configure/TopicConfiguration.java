/*
 * Holds the topic name bound from adsprod.message.topic; it is null until
 * cache-push-for-ticket-position is configured.
 */
package com.zennerix.adsprod.pushable.commons.configure;

/**
 * 消息主题的配置
 */
public class TopicConfiguration {

    /**
     * 定向-媒体位置推送转发的主题
     */
    private String cachePushForTicketPosition;

    public String getCachePushForTicketPosition() {
        return cachePushForTicketPosition;
    }

    public void setCachePushForTicketPosition(String cachePushForTicketPosition) {
        this.cachePushForTicketPosition = cachePushForTicketPosition;
    }
}
