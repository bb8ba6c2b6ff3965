// Stand-in for warcar's configure.spring.SpringBootEnvironmentListener: a harmless environment listener (logs the active profiles).
package com.zennerix.warcar.configure.spring;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.event.ApplicationEnvironmentPreparedEvent;
import org.springframework.context.ApplicationListener;

public class SpringBootEnvironmentListener implements ApplicationListener<ApplicationEnvironmentPreparedEvent> {

    private static final Logger LOGGER = LoggerFactory.getLogger(SpringBootEnvironmentListener.class);

    public SpringBootEnvironmentListener() {
    }

    @Override
    public void onApplicationEvent(ApplicationEnvironmentPreparedEvent event) {
        LOGGER.debug("Environment prepared, active profiles: {}",
                Arrays.toString(event.getEnvironment().getActiveProfiles()));
    }
}
