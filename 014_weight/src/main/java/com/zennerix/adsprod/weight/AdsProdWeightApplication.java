/*
 * Starts the Spring Boot application with an extra environment listener and gives scheduled tasks
 * a thread pool whose size comes from configuration. configureTasks hands the registrar the
 * executor built by taskScheduler, so scheduled methods run on threads made by a
 * NamedThreadFactory given "weight".
 */
package com.zennerix.adsprod.weight;

import com.zennerix.warcar.configure.spring.SpringBootEnvironmentListener;
import com.zennerix.warcar.integration.autoconfigure.distributed.EnableDistributedScheduling;
import com.zennerix.warcar.utils.NamedThreadFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.client.discovery.EnableDiscoveryClient;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;
import org.springframework.scheduling.annotation.SchedulingConfigurer;
import org.springframework.scheduling.config.ScheduledTaskRegistrar;

@EnableDistributedScheduling
@SpringBootApplication
@EnableDiscoveryClient
@EnableFeignClients({
	"com.zennerix.adsprod.facade"
})
public class AdsProdWeightApplication implements SchedulingConfigurer {

	// Read from scheduling.thread.pool.size, with no default value given here.
	@Value("${scheduling.thread.pool.size}")
    private int schedulingThreadPoolSize;
	
	public static void main(String[] args) {
		SpringApplication springApplication = new SpringApplication(AdsProdWeightApplication.class);
        // Added before run so the listener is registered in time for the events fired while the
        // environment is prepared.
        springApplication.addListeners(new SpringBootEnvironmentListener());
        springApplication.run(args);
	}
	
	@Override
    public void configureTasks(ScheduledTaskRegistrar taskRegistrar) {
        taskRegistrar.setScheduler(taskScheduler());
    }
    
    @Bean
    public Executor taskScheduler(){
        // The pool keeps this many core threads; with a size of 4, at most four tasks run at once
        // and the rest wait in its queue.
        return new ScheduledThreadPoolExecutor(schedulingThreadPoolSize, new NamedThreadFactory("weight"));
    }

}
