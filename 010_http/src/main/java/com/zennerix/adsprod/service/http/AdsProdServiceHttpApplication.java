/*
 * Boots the HTTP service as a Spring Boot application with service discovery and Feign clients
 * enabled. An environment listener is registered before startup. A controller metrics endpoint
 * bean is added only when that endpoint is enabled.
 */
package com.zennerix.adsprod.service.http;

import com.zennerix.adsprod.service.http.actuator.ControllerMetrics;
import com.zennerix.warcar.configure.spring.SpringBootEnvironmentListener;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.actuate.autoconfigure.endpoint.condition.ConditionalOnEnabledEndpoint;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.client.discovery.EnableDiscoveryClient;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.ApplicationListener;
import org.springframework.context.annotation.Bean;

/**
 * Only interfaces under com.zennerix.adsprod.facade are scanned for Feign clients.
 */
@EnableDiscoveryClient
@EnableFeignClients("com.zennerix.adsprod.facade")
@SpringBootApplication
public class AdsProdServiceHttpApplication {

    public static void main(String[] args) {
        SpringApplication application = new SpringApplication(AdsProdServiceHttpApplication.class);
        // The listener is added before run so that it sees the environment events fired during
        // startup.
        application.addListeners(new ApplicationListener[]{new SpringBootEnvironmentListener()});
        application.run(args);
    }

    /**
     * With no arguments, the condition takes the endpoint from the return type, so a disabled
     * endpoint leaves the bean uncreated.
     */
    @ConditionalOnEnabledEndpoint
    @Bean
    public ControllerMetrics controllerMetrics() {
        return new ControllerMetrics();
    }
}
