// Stand-in for warcar's distributed scheduling configuration: @EnableScheduling, and scheduled tasks run only on the ZooKeeper leader.
package com.zennerix.warcar.integration.autoconfigure.distributed;

import com.zennerix.warcar.zk.ZkClientHolder;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;
import org.springframework.scheduling.annotation.EnableScheduling;

@Configuration(proxyBeanMethods = false)
@EnableScheduling
public class DistributedSchedulingConfiguration {

    @Bean
    public LeaderOnlySchedulingConfigurer leaderOnlySchedulingConfigurer(ObjectProvider<ZkClientHolder> zkClientHolder,
                                                                         Environment environment) {
        String name = environment.getProperty("spring.application.name", "application");
        return new LeaderOnlySchedulingConfigurer(zkClientHolder, "/warcar/distributed_scheduling/" + name);
    }
}
