/*
 * Spring Boot entry point for the OCPC click counter; main starts the context that wires the
 * counter and its configuration.
 */
package com.zennerix.adsprod.counter;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * OCPC点击计数服务
 */
@SpringBootApplication
public class CounterApplication {

    public static void main(String[] args) {
        SpringApplication.run(CounterApplication.class, args);
    }
}
