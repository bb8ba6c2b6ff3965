// Stand-in for warcar's @EnableDistributedScheduling: switches on Spring scheduling, with each scheduled task run by one instance at a time (ZooKeeper lock).
package com.zennerix.warcar.integration.autoconfigure.distributed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Import(DistributedSchedulingConfiguration.class)
public @interface EnableDistributedScheduling {
}
