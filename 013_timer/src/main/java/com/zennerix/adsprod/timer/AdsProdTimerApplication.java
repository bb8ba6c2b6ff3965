/*
 * Starts the timer service: a Spring Boot application with distributed scheduling, service
 * discovery, Feign clients for four remote services and MyBatis mappers. Every Job bean in the
 * context is registered as a fixed-delay task. All of these tasks run on one scheduled thread pool
 * whose size comes from configuration.
 */
package com.zennerix.adsprod.timer;

import com.zennerix.adsprod.facade.advertiser.AdvertiserService;
import com.zennerix.adsprod.facade.ticket.TicketService;
import com.zennerix.adsprod.facade.ticket.TicketStatisticsService;
import com.zennerix.adsprod.timer.integration.app.AppEntranceFacadeService;
import com.zennerix.warcar.configure.spring.SpringBootEnvironmentListener;
import com.zennerix.warcar.integration.autoconfigure.distributed.EnableDistributedScheduling;
import com.zennerix.warcar.utils.NamedThreadFactory;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.beans.factory.annotation.Autowired;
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
@EnableFeignClients(clients = {
        TicketService.class, AdvertiserService.class, TicketStatisticsService.class, AppEntranceFacadeService.class
})
@MapperScan("com.zennerix.adsprod.dal")
public class AdsProdTimerApplication implements SchedulingConfigurer {

    @Value("${scheduling.thread.pool.size}")
    private int schedulingThreadPoolSize;

    /** Milliseconds between the end of one run of a job and the start of its next run. */
    @Value("${scheduling.job.fixed-delay}")
    private long jobFixedDelay;

    @Autowired
    private List<Job> jobs;

    public static void main(String[] args) {
        SpringApplication springApplication = new SpringApplication(AdsProdTimerApplication.class);
        springApplication.addListeners(new SpringBootEnvironmentListener());
        // The environment listener is added before run so that it takes part in startup.
        springApplication.run(args);
    }

    @Override
    public void configureTasks(ScheduledTaskRegistrar taskRegistrar) {
        // Calling the bean method here returns the context's single pool rather than a new one,
        // because the configuration class is proxied.
        taskRegistrar.setScheduler(taskScheduler());
        for (Job job : jobs) {
            // With a delay of 1000 ms, a run that ends at 5.3 s is followed by the next one at 6.3
            // s. Runs of one job therefore never overlap, while different jobs share the pool.
            taskRegistrar.addFixedDelayTask(job::execute, jobFixedDelay);
        }
    }

    @Bean
    public Executor taskScheduler() {
        // Threads are named through NamedThreadFactory with "timer". If the pool has fewer threads
        // than there are jobs, some jobs wait for a free thread.
        return new ScheduledThreadPoolExecutor(schedulingThreadPoolSize, new NamedThreadFactory("timer"));
    }

}
