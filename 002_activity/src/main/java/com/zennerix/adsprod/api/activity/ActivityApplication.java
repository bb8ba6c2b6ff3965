/*
 * Starts the activity service as a Spring Boot application with Dubbo enabled.
 */
package com.zennerix.adsprod.api.activity;

import com.alibaba.dubbo.config.spring.context.annotation.EnableDubbo;
import com.zennerix.warcar.configure.spring.SpringBootEnvironmentListener;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@EnableDubbo
@SpringBootApplication
public class ActivityApplication {

    public static void main(String[] args) {
        SpringApplication application = new SpringApplication(ActivityApplication.class);
        // Added before run so the listener receives the events fired during startup and
        // environment preparation.
        application.addListeners(new SpringBootEnvironmentListener());
        application.run(args);

    }
}
