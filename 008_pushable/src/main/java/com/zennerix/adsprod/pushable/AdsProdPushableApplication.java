/*
 * Starts the pushable Spring Boot application; its scan from this package picks up the cache-push
 * listener and REST endpoint below it.
 */
package com.zennerix.adsprod.pushable;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * adsprod-pushable：接收缓存推送并写入缓存
 */
@SpringBootApplication
public class AdsProdPushableApplication {

    public static void main(String[] args) {
        SpringApplication.run(AdsProdPushableApplication.class, args);
    }

}
