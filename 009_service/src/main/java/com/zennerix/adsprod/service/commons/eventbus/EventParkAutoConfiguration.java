/*
 * Registers one shared EventPark instance as a Spring bean so that other components can have it
 * injected.
 */
package com.zennerix.adsprod.service.commons.eventbus;

import com.zennerix.adsprod.common.eventbus.EventPark;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 事件总线
 */
@Configuration
public class EventParkAutoConfiguration {

    @Bean
    public EventPark eventPark(){
        return new EventPark();
    }

}
