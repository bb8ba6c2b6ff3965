/*
 * Publishes the results of methods annotated with Messaging to a message queue after they return
 * normally. The doAfterReturning advice filters each call, works out the topic from the annotation
 * or from the topic configuration, and hands a MessageSendProcessor to a fixed thread pool. That
 * task wraps the single argument and the return value in a MessageBody, serializes it to JSON
 * bytes and sends it through the injected producer. Send failures are logged and not passed on to
 * the caller. The pool is built in the constructor from the configured thread count and is shut
 * down when the bean is destroyed.
 */
package com.zennerix.adsprod.pushable.commons.message;

import com.zennerix.adsprod.common.message.MessageBody;
import com.zennerix.warcar.utils.NamedThreadFactory;
import com.zennerix.adsprod.pushable.commons.configure.AdsProdConfiguration;
import com.zennerix.adsprod.pushable.commons.configure.TopicConfiguration;
import com.zennerix.warcar.integration.message.annotation.Messaging;
import com.zennerix.warcar.mq.Message;
import com.zennerix.warcar.mq.Producer;
import com.zennerix.warcar.mq.SendResult;
import com.zennerix.warcar.utils.JsonHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.annotation.PreDestroy;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 消息发送的切面
 *
 */
@Aspect
@Component
@EnableConfigurationProperties(AdsProdConfiguration.class)
public class MessageAspect {
    private static final Logger LOGGER = LoggerFactory.getLogger(MessageAspect.class);

    /**
     * Sends are queued here and run on pool threads, so the annotated method returns without
     * waiting for the broker.
     */
    private final ExecutorService pool;
    // 生产者
    private final Producer producer;
    // 配置
    private final AdsProdConfiguration configuration;

    @Autowired
    public MessageAspect(@Qualifier("alionsProducer") Producer producer, AdsProdConfiguration configuration) {
        this.producer = producer;
        this.configuration = configuration;
        final int threads = configuration.getMessage().getThreads();
        // Core and maximum sizes are both the configured count, so the pool never grows or
        // shrinks. The queue is unbounded, so submissions are only rejected after shutdown. The
        // count must be at least 1, or ThreadPoolExecutor throws.
        pool = new ThreadPoolExecutor(threads, threads, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("MsgProducer"));
    }

    @PreDestroy
    public void destroy() {
        // Messages already queued still run, but new ones are refused; the advice catches that
        // rejection and logs it.
        pool.shutdown();
    }

    /**
     * Runs only after a normal return, so a method that throws publishes nothing.
     */
    @AfterReturning(pointcut = "@annotation(com.zennerix.warcar.integration.message.annotation.Messaging)", returning = "returning")
    public void doAfterReturning(final JoinPoint point, final Object returning) {
        // The produce flag is read on every call rather than once at startup.
        if (!configuration.getMessage().isProduce()) {
            return;
        }
        Object[] args = point.getArgs();
        // The method is looked up on the target object's class, so the Messaging annotation is
        // read as declared there.
        Method method = getMethod(point);
        if (null == method) {
            return;
        }
        // 返回值为null， 不进行消息发送
        if (null == returning) {
            return;
        }
        Messaging annotation = method.getAnnotation(Messaging.class);
        if (null == annotation) {
            return;
        }
        // 仅扫描单参数或无参数的方法
        if (args.length > 1) {
            if (LOGGER.isWarnEnabled()) {
                LOGGER.warn("Not supported multi arguments convert2Ticket Method: {}", method);
            }
            return;
        }
        // 获取Topic
        String topic = getTopic(annotation);
        // A null or blank topic, including one from a failed lookup, means no message is sent.
        if (StringUtils.isNotBlank(topic)) {
            try {
                // The argument and result are passed by reference and serialized later on a pool
                // thread, so changes made to them after the method returns may appear in the
                // message.
                pool.submit(new MessageSendProcessor(producer, topic, returning, args.length > 0 ? args[0] : null, annotation));
            } catch (RejectedExecutionException e) {
                if (LOGGER.isErrorEnabled()) {
                    LOGGER.error("Rejected: topic={}, arg={}, returning={}", topic, args.length > 0 ? args[0] : null, returning);
                }
            }
        }
    }

    /**
     * The annotation value wins when it is not blank. Otherwise the getter named by
     * topicFieldNameOfConfiguration is read from TopicConfiguration; for example, a field name
     * "order" reads getOrder(). Reflection errors return null.
     */
    private String getTopic(Messaging annotation) {
        try {
            String topic = annotation.value();
            if (StringUtils.isBlank(topic)) {
                TopicConfiguration topicConfiguration = configuration.getMessage().getTopic();
                topic = BeanUtils.getProperty(topicConfiguration, annotation.topicFieldNameOfConfiguration());
            }
            return topic;
        } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            if (LOGGER.isErrorEnabled()) {
                LOGGER.error("getTopic: ", e);
            }
            return null;
        }
    }

    /**
     * Class.getMethod finds only public methods, so a non-public advised method yields null and is
     * skipped.
     */
    private Method getMethod(final JoinPoint point) {
        MethodSignature methodSignature = (MethodSignature) point.getSignature();
        Class<?> targetClass = point.getTarget().getClass();
        try {
            return targetClass.getMethod(methodSignature.getName(), methodSignature.getParameterTypes());
        } catch (NoSuchMethodException e) {
            if (LOGGER.isErrorEnabled()) {
                LOGGER.error("getMethod:", e);
            }
            return null;
        }
    }

    /**
     * Holds everything one send needs, so the task does not depend on the aspect's state.
     */
    static class MessageSendProcessor implements Runnable {
        private final Producer producer;
        private final String topic;
        private final Object returning;
        private final Object arg;
        private final Messaging annotation;

        MessageSendProcessor(Producer producer, String topic, Object returning, Object arg, Messaging annotation) {
            this.producer = producer;
            this.topic = topic;
            this.returning = returning;
            this.arg = arg;
            this.annotation = annotation;
        }

        @Override
        public void run() {
            sendMessage(returning, arg, annotation);
        }

        /**
         * 消息序列化
         */
        private byte[] serialize(Object body) {
            return JsonHelper.convert2bytes(body);
        }

        /**
         * Tags, flag and delay level are copied from the annotation unchanged. Any exception,
         * including serialization or broker errors, is logged and swallowed, so a failed message
         * is lost and never retried.
         */
        private void sendMessage(final Object returning, final Object request, final Messaging annotation) {
            String tags = annotation.tags();
            int flag = annotation.flag();
            int delayTimeLevel = annotation.delayTimeLevel();
            try {
                MessageBody body = new MessageBody(request, returning);
                Message message = new Message(topic, tags, flag, serialize(body));
                message.setDelayTimeLevel(delayTimeLevel);
                SendResult result = producer.send(message);
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("Message send successful. {}", result.getMsgId());
                }
            } catch (Exception e) {
                if (LOGGER.isErrorEnabled()) {
                    LOGGER.error("Message send failed! ", e);
                }
            }
        }
    }
}
