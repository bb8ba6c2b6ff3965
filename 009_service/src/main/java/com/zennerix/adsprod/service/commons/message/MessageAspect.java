/*
 * Publishes the argument and return value of methods annotated with Messaging as a JSON
 * MessageBody to a message-queue topic, after those methods return normally. On the caller's
 * thread the advice only filters the call and resolves the topic. It then hands a
 * MessageSendProcessor to a fixed thread pool, so sending never delays the advised call and never
 * makes it fail. The pool is built from configuration in the constructor and shut down when the
 * bean is destroyed. The produce switch in configuration turns all sending off.
 */
package com.zennerix.adsprod.service.commons.message;

import com.zennerix.adsprod.common.message.MessageBody;
import com.zennerix.adsprod.service.commons.configure.AdsProdConfiguration;
import com.zennerix.adsprod.service.commons.configure.TopicConfiguration;
import com.zennerix.warcar.integration.message.annotation.Messaging;
import com.zennerix.warcar.mq.Message;
import com.zennerix.warcar.mq.Producer;
import com.zennerix.warcar.mq.SendResult;
import com.zennerix.warcar.utils.JsonHelper;
import com.zennerix.warcar.utils.NamedThreadFactory;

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
 * 方法返回后向消息队列异步发送消息的切面类.
 *
 */
@Aspect
@Component
@EnableConfigurationProperties({AdsProdConfiguration.class})
public class MessageAspect {
    private static final Logger LOGGER = LoggerFactory.getLogger(MessageAspect.class);

    // Shared by all advised calls; it runs the send tasks and is shut down in destroy.
    private final ExecutorService pool;
    private final Producer producer;
    private final AdsProdConfiguration configuration;

    @PreDestroy
    public void destroy() {
        // Stops the pool from accepting new tasks while already queued sends still run; later
        // submissions are rejected and logged in doAfterReturning.
        pool.shutdown();
    }

    @Autowired
    public MessageAspect(@Qualifier("alionsProducer") Producer producer,
                         AdsProdConfiguration configuration){
        this.producer = producer;
        this.configuration = configuration;

        // Core and maximum size are both the configured thread count, so the pool stays fixed; the
        // unbounded queue holds any extra sends instead of rejecting them.
        this.pool = new ThreadPoolExecutor(configuration.getMessage().getThreads(),
                configuration.getMessage().getThreads(),
                0, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>(),
                new NamedThreadFactory("MsgProducer"));
    }

    // Fires only when the method returns normally; a thrown exception sends nothing.
    @AfterReturning(pointcut = "@annotation(com.zennerix.warcar.integration.message.annotation.Messaging)", returning = "returning")
    public void doAfterReturning(final JoinPoint point, final Object returning) {
        // Checked first, so a disabled producer skips the reflection work below.
        if (!configuration.getMessage().isProduce()) {
            return;
        }
        Object[] args = point.getArgs();
        final Method method = getMethod(point);

        if (null == method) {
            return;
        }
        // A null return value sends no message; Spring binds null here for void methods as well.
        if (null == returning) {
            return;
        }

        //获取注解
        Messaging messaging = method.getAnnotation(Messaging.class);
        // The annotation is read from the method found on the target's runtime class, so a null
        // here means that method carries no Messaging annotation.
        if (null == messaging) {
            return;
        }
        // MessageBody has a single request slot, so only methods with zero or one argument are
        // supported; methods with more are logged and skipped.
        if (args.length > 1) {
            if (LOGGER.isWarnEnabled()) {
                LOGGER.warn("Not supported multi arguments convert2Ticket Method: {}", method);
            }
            return;
        }

        String topic = getTopic(messaging);
        // A method without arguments sends a null request.
        final Object arg = args.length == 0 ? null : args[0];

        // A blank or unresolved topic sends nothing and logs nothing here.
        if (StringUtils.isNotBlank(topic)) {
            try {
                pool.submit(new MessageSendProcessor(producer, topic, returning, arg, messaging));
            } catch (RejectedExecutionException e) {
                if (LOGGER.isErrorEnabled()) {
                    LOGGER.error("Rejected: topic={}, arg={}, returning={}", topic, arg, returning);
                }
            }
        }
    }

    // The annotation's value takes precedence; when it is blank, topicFieldNameOfConfiguration
    // names a bean property of TopicConfiguration that is read through its getter, e.g. a name of
    // abc calls getAbc().
    private String getTopic(final Messaging messaging) {
        try {
            String topic = messaging.value();
            if (StringUtils.isBlank(topic)) {
                TopicConfiguration topicConfiguration = configuration.getMessage().getTopic();
                topic = BeanUtils.getProperty(topicConfiguration, messaging.topicFieldNameOfConfiguration());
            }
            return topic;
        } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            if (LOGGER.isErrorEnabled()) {
                LOGGER.error("getTopic: ", e);
            }
            // Returning null makes doAfterReturning skip the send, since isNotBlank is false for
            // null.
            return null;
        }
    }

    private Method getMethod(final JoinPoint point) {
        final MethodSignature methodSignature = (MethodSignature) point.getSignature();

        Class<?> targetClass = point.getTarget().getClass();
        try {
            // Looks up the public method by name and parameter types on the runtime class, so
            // annotations on the implementing class are seen even when the signature comes from an
            // interface; a non-public method is not found here and yields null.
            return targetClass.getMethod(methodSignature.getName(), methodSignature.getParameterTypes());
        } catch (NoSuchMethodException e) {
            if (LOGGER.isErrorEnabled()) {
                LOGGER.error("getMethod:", e);
            }
            return null;
        }
    }

    // Holds one send, captured on the advised thread and executed on a pool thread.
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

        private byte[] serialize(Object body) {
            return JsonHelper.convert2bytes(body);
        }

        private void sendMessage(Object returning, Object request, Messaging annotation) {
            // Tags, flag and delay level all come from the annotation, not from configuration.
            String tags = annotation.tags();
            int flag = annotation.flag();
            int delayTimeLevel = annotation.delayTimeLevel();
            // The argument and return value are serialized only now, on the pool thread, so the
            // JSON reflects their state at send time.
            MessageBody body = new MessageBody(request, returning);
            Message message = new Message(topic, tags, flag, serialize(body));
            message.setDelayTimeLevel(delayTimeLevel);

            try {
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
