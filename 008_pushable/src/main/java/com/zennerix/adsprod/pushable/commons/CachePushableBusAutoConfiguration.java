/*
 * Registers one CachePushableBus bean, created with its no-argument constructor, so other Spring
 * components can have it injected.
 */
package com.zennerix.adsprod.pushable.commons;

import com.zennerix.adsprod.common.pushable.CachePushableBus;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 配置CachePushableBus
 *
 */
@Configuration
public class CachePushableBusAutoConfiguration {

    @Bean
    public CachePushableBus cachePushableBus() {
        return new CachePushableBus();
    }

}
