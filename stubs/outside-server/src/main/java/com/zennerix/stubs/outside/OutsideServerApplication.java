// Stand-in server for the outside services the project calls over HTTP: adsmanager, activities and pay (billing).
// Everything is kept in memory; nothing is persisted.
package com.zennerix.stubs.outside;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class OutsideServerApplication {

    public static void main(String[] args) {
        SpringApplication.run(OutsideServerApplication.class, args);
    }
}
