// Stand-in for warcar's Kafka mq.Producer (beans "kafkaProducer" and, in this stand-in, "alionsProducer"): kafka-clients, synchronous send.
package com.zennerix.warcar.mq.kafka;

import com.zennerix.warcar.mq.Message;
import com.zennerix.warcar.mq.Producer;
import com.zennerix.warcar.mq.SendException;
import com.zennerix.warcar.mq.SendResult;

import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.kafka.clients.producer.ProducerConfig;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.clients.producer.RecordMetadata;
import org.apache.kafka.common.serialization.ByteArraySerializer;

/**
 * Sends the message body as the record value, with tags and flag as record headers. The delay
 * level has no Kafka counterpart and is ignored. Failures throw {@link SendException}.
 */
public class KafkaProducer implements Producer {

    private final org.apache.kafka.clients.producer.KafkaProducer<byte[], byte[]> client;
    private final long timeoutMillis;

    public KafkaProducer(Properties props, long timeoutMillis) {
        Properties properties = new Properties();
        properties.putAll(props);
        properties.putIfAbsent(ProducerConfig.BOOTSTRAP_SERVERS_CONFIG, "127.0.0.1:9092");
        properties.putIfAbsent(ProducerConfig.MAX_BLOCK_MS_CONFIG, String.valueOf(timeoutMillis));
        properties.putIfAbsent(ProducerConfig.KEY_SERIALIZER_CLASS_CONFIG, ByteArraySerializer.class.getName());
        properties.putIfAbsent(ProducerConfig.VALUE_SERIALIZER_CLASS_CONFIG, ByteArraySerializer.class.getName());
        this.client = new org.apache.kafka.clients.producer.KafkaProducer<>(properties);
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public SendResult send(Message message) {
        ProducerRecord<byte[], byte[]> record = new ProducerRecord<>(message.getTopic(), message.getBody());
        if (message.getTags() != null) {
            record.headers().add("tags", message.getTags().getBytes(StandardCharsets.UTF_8));
        }
        record.headers().add("flag", String.valueOf(message.getFlag()).getBytes(StandardCharsets.UTF_8));
        try {
            RecordMetadata metadata = client.send(record).get(timeoutMillis, TimeUnit.MILLISECONDS);
            String msgId = metadata.topic() + "-" + metadata.partition() + "-" + metadata.offset();
            message.setMsgId(msgId);
            return new SendResult(msgId);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new SendException("Interrupted while sending to " + message.getTopic(), e);
        } catch (ExecutionException | TimeoutException | RuntimeException e) {
            throw new SendException("Send to " + message.getTopic() + " failed", e);
        }
    }

    public void close() {
        client.close();
    }
}
