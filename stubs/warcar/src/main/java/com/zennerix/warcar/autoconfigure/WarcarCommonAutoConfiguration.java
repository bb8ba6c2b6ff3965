// Stand-in for warcar's auto-configuration of ZooKeeper, alerts, ids and the IP library (settings warcar.zk.*, warcar.id.*, warcar.ip.*).
package com.zennerix.warcar.autoconfigure;

import com.zennerix.warcar.id.IdGenerator;
import com.zennerix.warcar.id.SnowflakeIdGenerator;
import com.zennerix.warcar.ip.IpLibrary;
import com.zennerix.warcar.ip.RangeFileIpLibrary;
import com.zennerix.warcar.message.LoggingMessageSender;
import com.zennerix.warcar.message.MessageSender;
import com.zennerix.warcar.zk.ZkClientHolder;

import java.io.IOException;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;
import org.springframework.core.io.ResourceLoader;

/**
 * warcar.zk.connect (default 127.0.0.1:2181), warcar.zk.session-timeout-ms (60000),
 * warcar.zk.connection-timeout-ms (15000); warcar.id.worker-id (default: process id mod 1024);
 * warcar.ip.range-file (default classpath:warcar/ip-ranges.csv).
 */
@Configuration(proxyBeanMethods = false)
public class WarcarCommonAutoConfiguration {

    @Bean(destroyMethod = "close")
    @ConditionalOnMissingBean
    public ZkClientHolder zkClientHolder(Environment env) {
        return new ZkClientHolder(env.getProperty("warcar.zk.connect", "127.0.0.1:2181"),
                env.getProperty("warcar.zk.session-timeout-ms", Integer.class, 60000),
                env.getProperty("warcar.zk.connection-timeout-ms", Integer.class, 15000));
    }

    @Bean
    @ConditionalOnMissingBean
    public MessageSender messageSender() {
        return new LoggingMessageSender();
    }

    @Bean
    @ConditionalOnMissingBean
    public IdGenerator idGenerator(Environment env) {
        long pid = ProcessHandle.current().pid();
        return new SnowflakeIdGenerator(env.getProperty("warcar.id.worker-id", Long.class, pid % 1024));
    }

    @Bean
    @ConditionalOnMissingBean(name = "ipIpNetIpLibrary")
    public IpLibrary ipIpNetIpLibrary(Environment env, ResourceLoader resourceLoader) throws IOException {
        return new RangeFileIpLibrary(resourceLoader.getResource(
                env.getProperty("warcar.ip.range-file", "classpath:warcar/ip-ranges.csv")));
    }
}
