// Stand-in for warcar's integration.message.AbstractMessageListener: decodes {request, returning} message bodies for typed consumers.
package com.zennerix.warcar.integration.message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.zennerix.warcar.mq.ConsumeStatus;
import com.zennerix.warcar.mq.Consumer;
import com.zennerix.warcar.mq.Message;
import com.zennerix.warcar.mq.SingleMessageListener;
import com.zennerix.warcar.mq.kafka.KafkaConsumer;
import com.zennerix.warcar.mq.kafka.LifecycleKafkaConsumer;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.springframework.context.EnvironmentAware;
import org.springframework.core.env.Environment;

/**
 * The message body is the JSON of {"request": ..., "returning": ...}. The two values are converted
 * to the parameter types of the subclass's most specific {@code consume(Message, X, Y)} overload
 * (e.g. ClickRequest, Ticket), then passed to {@link #consume(Message, Object, Object)}.
 * <p>
 * Subscription: a listener bean that calls {@link #createConsumer} gets that consumer; any other
 * listener bean is subscribed to {@link #getTopic()} when the context starts (MessageListenerSubscriber).
 */
public abstract class AbstractMessageListener implements SingleMessageListener, EnvironmentAware {

    private volatile Environment environment;
    private volatile boolean consumerCreated;
    private volatile Type[] bodyTypes;

    protected abstract void consume(Message message, Object request, Object returning);

    @Override
    public abstract String getTopic();

    @Override
    public ConsumeStatus consume(Message message, Object context) {
        JSONObject body = JSON.parseObject(new String(message.getBody(), StandardCharsets.UTF_8));
        Type[] types = getBodyTypes();
        Object request = body == null ? null : TypeUtils.cast(body.get("request"), types[0], ParserConfig.getGlobalInstance());
        Object returning = body == null ? null : TypeUtils.cast(body.get("returning"), types[1], ParserConfig.getGlobalInstance());
        consume(message, request, returning);
        return ConsumeStatus.SUCCESS;
    }

    /**
     * A consumer of {@link #getTopic()} in the group consumerId, started with the Spring context
     * (when returned as a bean). accessKey/secretKey belong to the original MQ and are not used.
     */
    protected Consumer createConsumer(String consumerId, String accessKey, String secretKey) {
        consumerCreated = true;
        return new LifecycleKafkaConsumer(consumerProperties(consumerId), this);
    }

    /** Whether this listener already has a consumer (made through createConsumer or any mq.kafka.KafkaConsumer). */
    public boolean isConsumerCreated() {
        return consumerCreated || KafkaConsumer.hasConsumer(this);
    }

    /** Client settings of a consumer in the given group (bootstrap servers from warcar.mq.bootstrap-servers). */
    public Properties consumerProperties(String groupId) {
        Properties properties = new Properties();
        Environment env = this.environment;
        properties.put(ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG,
                env == null ? "127.0.0.1:9092" : env.getProperty("warcar.mq.bootstrap-servers", "127.0.0.1:9092"));
        properties.put(ConsumerConfig.GROUP_ID_CONFIG, groupId);
        return properties;
    }

    @Override
    public void setEnvironment(Environment environment) {
        this.environment = environment;
    }

    private Type[] getBodyTypes() {
        Type[] types = bodyTypes;
        if (types == null) {
            types = new Type[]{Object.class, Object.class};
            for (Class<?> c = getClass(); c != null && c != AbstractMessageListener.class; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    Class<?>[] params = method.getParameterTypes();
                    if ("consume".equals(method.getName()) && params.length == 3 && !method.isBridge()
                            && Message.class.isAssignableFrom(params[0])
                            && (params[1] != Object.class || params[2] != Object.class)
                            && types[0] == Object.class && types[1] == Object.class) {
                        types = new Type[]{method.getGenericParameterTypes()[1], method.getGenericParameterTypes()[2]};
                    }
                }
            }
            bodyTypes = types;
        }
        return types;
    }
}
