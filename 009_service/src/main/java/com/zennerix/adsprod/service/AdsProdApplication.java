/*
 * Starts the Spring Boot service from this class. It scans the MyBatis mappers under the dal
 * package, registers with service discovery, enables Dubbo services and imports the integration
 * beans.
 */
package com.zennerix.adsprod.service;

import com.alibaba.dubbo.config.spring.context.annotation.EnableDubbo;
import com.zennerix.adsprod.integration.IntegrationConfiguration;
import com.zennerix.warcar.configure.spring.SpringBootEnvironmentListener;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.client.discovery.EnableDiscoveryClient;
import org.springframework.context.ApplicationListener;
import org.springframework.context.annotation.Import;

@SpringBootApplication
@MapperScan("com.zennerix.adsprod.dal")
@EnableDiscoveryClient
@EnableDubbo
@Import(IntegrationConfiguration.class)
public class AdsProdApplication {

	public static void main(String[] args) {
		SpringApplication application = new SpringApplication(AdsProdApplication.class);
		/* springboot环境配置监听器 */
        application.addListeners(new SpringBootEnvironmentListener());
        // The environment listener has to be added before run, because run fires the environment
        // events that the listener handles.
        application.run(args);
	}

}
