/*
 * Subscribes the shared cache-push listener logic to the service's cache-push topic.
 */
package com.zennerix.adsprod.service.commons.pushable;

import com.zennerix.adsprod.common.pushable.AbstractCachePushableListener;
import com.zennerix.adsprod.service.commons.configure.AdsProdConfiguration;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * adsprod-service的缓存推送监听：推送主题（adsprod.message.topic.cache-push）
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
        // Gives null when adsprod.message.topic.cache-push is unset, since TopicConfiguration has
        // no default.
        return configuration.getMessage().getTopic().getCachePush();
    }
}
