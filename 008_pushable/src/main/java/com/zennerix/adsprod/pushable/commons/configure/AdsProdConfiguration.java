/*
 * Binds properties under adsprod to a tree of message settings, whose topic branch names the topic
 * the listener subscribes to.
 */
package com.zennerix.adsprod.pushable.commons.configure;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * adsprod-pushable的配置（前缀adsprod）
 */
@ConfigurationProperties(prefix = "adsprod")
public class AdsProdConfiguration {

    /**
     * Created with the instance, so getMessage().getTopic() is non-null even when no
     * adsprod.message property is given.
     */
    private MessageConfiguration message = new MessageConfiguration();

    public MessageConfiguration getMessage() {
        return message;
    }

    public void setMessage(MessageConfiguration message) {
        this.message = message;
    }

    /**
     * 消息发送的配置：threads is the MessageAspect pool size and must be at least 1.
     */
    public static class MessageConfiguration {
        /**
         * No default here, so the value is 0 unless adsprod.message.threads is set.
         */
        private int threads;
        /**
         * False unless adsprod.message.produce is set.
         */
        private boolean produce;
        private TopicConfiguration topic = new TopicConfiguration();

        public int getThreads() {
            return threads;
        }

        public void setThreads(int threads) {
            this.threads = threads;
        }

        public boolean isProduce() {
            return produce;
        }

        public void setProduce(boolean produce) {
            this.produce = produce;
        }

        public TopicConfiguration getTopic() {
            return topic;
        }

        public void setTopic(TopicConfiguration topic) {
            this.topic = topic;
        }
    }
}
