// Stand-in for warcar's distributed scheduling: wraps every scheduled task so that only the instance holding the ZooKeeper leader latch runs it.
package com.zennerix.warcar.integration.autoconfigure.distributed;

import com.zennerix.warcar.zk.ZkClientHolder;

import java.util.ArrayList;
import java.util.List;

import org.apache.curator.framework.recipes.leader.LeaderLatch;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.scheduling.annotation.SchedulingConfigurer;
import org.springframework.scheduling.config.CronTask;
import org.springframework.scheduling.config.IntervalTask;
import org.springframework.scheduling.config.ScheduledTaskRegistrar;
import org.springframework.scheduling.config.TriggerTask;

/** Without ZooKeeper no instance is leader, so no task runs (a warning is logged). */
@Order(Ordered.LOWEST_PRECEDENCE)
public class LeaderOnlySchedulingConfigurer implements SchedulingConfigurer, DisposableBean {

    private static final Logger LOGGER = LoggerFactory.getLogger(LeaderOnlySchedulingConfigurer.class);

    private final ObjectProvider<ZkClientHolder> zkClientHolder;
    private final String latchPath;
    private LeaderLatch latch;

    public LeaderOnlySchedulingConfigurer(ObjectProvider<ZkClientHolder> zkClientHolder, String latchPath) {
        this.zkClientHolder = zkClientHolder;
        this.latchPath = latchPath;
    }

    @Override
    public void configureTasks(ScheduledTaskRegistrar registrar) {
        List<TriggerTask> triggerTasks = new ArrayList<>();
        registrar.getTriggerTaskList().forEach(t -> triggerTasks.add(new TriggerTask(wrap(t.getRunnable()), t.getTrigger())));
        registrar.setTriggerTasksList(triggerTasks);

        List<CronTask> cronTasks = new ArrayList<>();
        registrar.getCronTaskList().forEach(t -> cronTasks.add(new CronTask(wrap(t.getRunnable()), t.getExpression())));
        registrar.setCronTasksList(cronTasks);

        List<IntervalTask> fixedRate = new ArrayList<>();
        registrar.getFixedRateTaskList().forEach(t -> fixedRate.add(new IntervalTask(wrap(t.getRunnable()), t.getInterval(), t.getInitialDelay())));
        registrar.setFixedRateTasksList(fixedRate);

        List<IntervalTask> fixedDelay = new ArrayList<>();
        registrar.getFixedDelayTaskList().forEach(t -> fixedDelay.add(new IntervalTask(wrap(t.getRunnable()), t.getInterval(), t.getInitialDelay())));
        registrar.setFixedDelayTasksList(fixedDelay);
    }

    private Runnable wrap(Runnable task) {
        return new Runnable() {
            @Override
            public void run() {
                if (isLeader()) {
                    task.run();
                } else {
                    LOGGER.debug("Not the scheduling leader, skipping {}", task);
                }
            }

            @Override
            public String toString() {
                return task.toString();
            }
        };
    }

    private synchronized boolean isLeader() {
        try {
            if (latch == null) {
                latch = new LeaderLatch(zkClientHolder.getObject().getClient(), latchPath);
                latch.start();
                latch.await(10, java.util.concurrent.TimeUnit.SECONDS);
            }
            return latch.hasLeadership();
        } catch (Exception e) {
            LOGGER.warn("Scheduling leader election on {} failed: {}", latchPath, e.toString());
            return false;
        }
    }

    @Override
    public synchronized void destroy() {
        if (latch != null && latch.getState() == LeaderLatch.State.STARTED) {
            try {
                latch.close();
            } catch (Exception e) {
                LOGGER.debug("Leader latch close: {}", e.toString()); // the ZooKeeper client may already be closed
            }
        }
    }
}
