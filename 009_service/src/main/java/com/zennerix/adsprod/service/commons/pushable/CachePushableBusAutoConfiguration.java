/*
 * Registers one CachePushableBus as a Spring bean, created with its no-argument constructor and no
 * further setup.
 */
package com.zennerix.adsprod.service.commons.pushable;

import com.zennerix.adsprod.common.pushable.CachePushableBus;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class CachePushableBusAutoConfiguration {
	
	@Bean
	public CachePushableBus cachePushableBus() {
		return new CachePushableBus();
	}
	
}
