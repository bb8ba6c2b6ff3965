package com.zennerix.adsprod.third;

import com.zennerix.warcar.configure.spring.SpringBootEnvironmentListener;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * No @MapperScan: the built classes use no mapper (only the excluded ThirdService/LandService did).
 * Redis comes from warcar's beans (jedisFetcher, jedisUpdater).
 */
@SpringBootApplication
public class AdsProdThirdApplication {

    public static void main(String[] args) {
        SpringApplication springApplication = new SpringApplication(AdsProdThirdApplication.class);
        springApplication.addListeners(new SpringBootEnvironmentListener());
        springApplication.run(args);
    }
}
