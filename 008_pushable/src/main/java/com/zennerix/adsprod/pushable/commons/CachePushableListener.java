/*
 * Subscribes the shared cache-push listener logic to the ticket-position topic named in this
 * application's configuration.
 */
package com.zennerix.adsprod.pushable.commons;

import com.zennerix.adsprod.common.pushable.AbstractCachePushableListener;
import com.zennerix.adsprod.pushable.commons.configure.AdsProdConfiguration;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 定向-媒体位置主题上的缓存推送监听（TicketPositionPushableForwarder转发）
 */
@Component
@EnableConfigurationProperties({AdsProdConfiguration.class})
public class CachePushableListener extends AbstractCachePushableListener {

    // This bean exists because @EnableConfigurationProperties above registers
    // AdsProdConfiguration.
    @Autowired
    private AdsProdConfiguration configuration;

    @Override
    public String getTopic() {
        // Read from adsprod.message.topic.cache-push-for-ticket-position; the tests override it so
        // that a separately running instance does not take their messages.
        return configuration.getMessage().getTopic().getCachePushForTicketPosition();
    }
}
