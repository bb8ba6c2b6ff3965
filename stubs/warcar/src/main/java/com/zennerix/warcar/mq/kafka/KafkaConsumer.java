// Stand-in for warcar's mq.kafka.KafkaConsumer: a kafka-clients consumer thread feeding a SingleMessageListener.
package com.zennerix.warcar.mq.kafka;

import com.zennerix.warcar.mq.ConsumeStatus;
import com.zennerix.warcar.mq.Consumer;
import com.zennerix.warcar.mq.Message;
import com.zennerix.warcar.mq.SingleMessageListener;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.WeakHashMap;

import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.ConsumerRecords;
import org.apache.kafka.clients.consumer.OffsetAndMetadata;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.errors.WakeupException;
import org.apache.kafka.common.header.Header;
import org.apache.kafka.common.serialization.ByteArrayDeserializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Subscribes to listener.getTopic() with the given client properties (a "topic" entry is dropped;
 * byte-array deserializers, a group id from the listener class and auto.offset.reset=earliest are
 * defaulted). Each record becomes a {@link Message} (msgId = topic-partition-offset, tags/flag from
 * the record headers) and is handed to the listener with the record as context. SUCCESS or null
 * commits the record; RECONSUME_LATER re-reads it after a second; an exception is logged and the
 * record is skipped.
 */
public class KafkaConsumer implements Consumer {

    private static final Logger LOGGER = LoggerFactory.getLogger(KafkaConsumer.class);
    private static final Set<SingleMessageListener> LISTENERS = Collections.newSetFromMap(new WeakHashMap<>());

    private final Properties properties;
    private final SingleMessageListener listener;
    private volatile boolean running;
    private volatile org.apache.kafka.clients.consumer.KafkaConsumer<byte[], byte[]> client;
    private Thread thread;

    public KafkaConsumer(Properties props, SingleMessageListener listener) {
        this.listener = listener;
        synchronized (LISTENERS) {
            LISTENERS.add(listener);
        }
        this.properties = new Properties();
        if (props != null) {
            this.properties.putAll(props);
        }
        this.properties.remove("topic");
        this.properties.putIfAbsent(ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG, "127.0.0.1:9092");
        this.properties.putIfAbsent(ConsumerConfig.GROUP_ID_CONFIG, "GID_" + listener.getClass().getSimpleName());
        this.properties.putIfAbsent(ConsumerConfig.AUTO_OFFSET_RESET_CONFIG, "earliest");
        this.properties.put(ConsumerConfig.ENABLE_AUTO_COMMIT_CONFIG, "false");
        this.properties.putIfAbsent(ConsumerConfig.KEY_DESERIALIZER_CLASS_CONFIG, ByteArrayDeserializer.class.getName());
        this.properties.putIfAbsent(ConsumerConfig.VALUE_DESERIALIZER_CLASS_CONFIG, ByteArrayDeserializer.class.getName());
    }

    /** Whether a consumer has been made for this listener object. */
    public static boolean hasConsumer(SingleMessageListener listener) {
        synchronized (LISTENERS) {
            return LISTENERS.contains(listener);
        }
    }

    public synchronized void init() {
        if (running) {
            return;
        }
        String topic = listener.getTopic();
        client = new org.apache.kafka.clients.consumer.KafkaConsumer<>(properties);
        client.subscribe(Collections.singletonList(topic));
        running = true;
        thread = new Thread(this::pollLoop, "kafka-consumer-" + topic);
        thread.setDaemon(true);
        thread.start();
        LOGGER.info("Subscribed {} to topic {} (group {})", listener.getClass().getName(), topic,
                properties.getProperty(ConsumerConfig.GROUP_ID_CONFIG));
    }

    public synchronized void destroy() {
        if (!running) {
            return;
        }
        running = false;
        client.wakeup();
        try {
            thread.join(10000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void shutdown() {
        destroy();
    }

    private void pollLoop() {
        try {
            while (running) {
                ConsumerRecords<byte[], byte[]> records = client.poll(Duration.ofMillis(500));
                Map<TopicPartition, OffsetAndMetadata> done = new HashMap<>();
                for (ConsumerRecord<byte[], byte[]> record : records) {
                    TopicPartition partition = new TopicPartition(record.topic(), record.partition());
                    if (done.containsKey(partition) && done.get(partition) == null) {
                        continue; // this partition is being re-read
                    }
                    if (handle(record)) {
                        done.put(partition, new OffsetAndMetadata(record.offset() + 1));
                    } else {
                        commit(done);
                        client.seek(partition, record.offset());
                        done.put(partition, null);
                        sleepQuietly(1000);
                    }
                }
                commit(done);
            }
        } catch (WakeupException e) {
            // destroy()
        } catch (RuntimeException e) {
            LOGGER.error("Consumer of topic {} stopped", listener.getTopic(), e);
        } finally {
            try {
                client.close(Duration.ofSeconds(5));
            } catch (RuntimeException e) {
                LOGGER.warn("close: {}", e.toString());
            }
        }
    }

    private boolean handle(ConsumerRecord<byte[], byte[]> record) {
        Message message = new Message(record.topic(), header(record, "tags"), 0, record.value());
        String flag = header(record, "flag");
        if (flag != null && !flag.isEmpty()) {
            message.setFlag(Integer.parseInt(flag));
        }
        message.setMsgId(record.topic() + "-" + record.partition() + "-" + record.offset());
        try {
            ConsumeStatus status = listener.consume(message, record);
            return status != ConsumeStatus.RECONSUME_LATER;
        } catch (RuntimeException e) {
            LOGGER.error("Consume failed, message {} skipped", message.getMsgId(), e);
            return true;
        }
    }

    private void commit(Map<TopicPartition, OffsetAndMetadata> done) {
        Map<TopicPartition, OffsetAndMetadata> offsets = new HashMap<>();
        done.forEach((partition, offset) -> {
            if (offset != null) {
                offsets.put(partition, offset);
            }
        });
        if (!offsets.isEmpty()) {
            client.commitSync(offsets);
        }
        done.keySet().removeAll(offsets.keySet());
    }

    private static String header(ConsumerRecord<byte[], byte[]> record, String name) {
        Header header = record.headers().lastHeader(name);
        return header == null || header.value() == null ? null : new String(header.value(), StandardCharsets.UTF_8);
    }

    private static void sleepQuietly(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
