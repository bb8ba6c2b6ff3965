/*
 * Lets an external servlet container such as Tomcat boot the Spring Boot application from a
 * deployed WAR, by naming the application class as its configuration source.
 */
package com.zennerix.adsprod.service.http.initializer;

import com.zennerix.adsprod.service.http.AdsProdServiceHttpApplication;

import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;

/**
 * 描    述：tomcat容器启动类s
 */
public class ServletInitializer extends SpringBootServletInitializer {

    @Override
    protected SpringApplicationBuilder configure(SpringApplicationBuilder application) {
        // The container calls this instead of main, so the application class must be passed here.
        return application.sources(AdsProdServiceHttpApplication.class);
    }
}
