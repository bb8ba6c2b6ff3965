/*
 * Starts a Dubbo-enabled Spring Boot context, then uses its AdsprodIntegration bean to issue a
 * ticket and print the balance returned for one advertiser.
 */
package com.zennerix.adsprod.test;

import com.alibaba.dubbo.config.spring.context.annotation.EnableDubbo;

import java.math.BigInteger;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * @Description: 发券测试类
 */
@SpringBootApplication
@EnableDubbo
public class TicketTest {
    public static void main(String[] args) {
        SpringApplication application = new SpringApplication(TicketTest.class);
        // The bean lookup below needs this started context, so run must finish first.
        ConfigurableApplicationContext ac = application.run(args);
        System.out.println("开始发券");

        AdsprodIntegration adsprodIntegration = ac.getBean(AdsprodIntegration.class);
        adsprodIntegration.getTicket();
        System.out.println("结束发券");


        // Id 420 is passed as a BigInteger, the argument type getAdvertiserBalance takes here; the
        // result is printed as returned.
        Long advertiserBalance = adsprodIntegration.getAdvertiserService().getAdvertiserBalance(BigInteger.valueOf(420L));
        System.out.println(advertiserBalance);

    }
}
