/*
 * Binds the service's adsprod properties into four nested groups: message sending with its topics,
 * filter and weight thread-pool sizes, and the inspire monitor address. Each group is created with
 * the instance, so callers can chain getters such as getMessage().getTopic() even when a group is
 * absent from the configuration. Unlike the pushable application's class of the same name, the
 * thread count defaults to 1 and sending is on.
 */
package com.zennerix.adsprod.service.commons.configure;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 服务配置参数（adsprod.*）：消息、过滤、权重、激励视频
 */
@ConfigurationProperties(prefix = "adsprod")
public class AdsProdConfiguration {

    private MessageConfiguration message = new MessageConfiguration();

    /**
     * Filter pool sizes and the landing-page reset address are a separate top-level class bound
     * under adsprod.filter.
     */
    private FilterConfiguration filter = new FilterConfiguration();

    /**
     * Weight pool sizes, bound under adsprod.weight.
     */
    private WeightConfiguration weight = new WeightConfiguration();

    /**
     * Inspire settings; the monitor address stays null until adsprod.inspire.monitor-url is set.
     */
    private InspireConfiguration inspire = new InspireConfiguration();

    public MessageConfiguration getMessage() {
        return message;
    }

    public void setMessage(MessageConfiguration message) {
        this.message = message;
    }

    public FilterConfiguration getFilter() {
        return filter;
    }

    public void setFilter(FilterConfiguration filter) {
        this.filter = filter;
    }

    public WeightConfiguration getWeight() {
        return weight;
    }

    public void setWeight(WeightConfiguration weight) {
        this.weight = weight;
    }

    public InspireConfiguration getInspire() {
        return inspire;
    }

    public void setInspire(InspireConfiguration inspire) {
        this.inspire = inspire;
    }

    /**
     * 消息发送配置（adsprod.message.*）
     */
    public static class MessageConfiguration {

        /**
         * 发送线程数
         */
        private int threads = 1;

        /**
         * 是否发送消息
         */
        private boolean produce = true;

        /**
         * Every topic name is null by default, so each topic in use must be configured.
         */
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

    /**
     * 权重计算线程池配置（adsprod.weight.*）
     */
    public static class WeightConfiguration {

        /**
         * Both sizes default to 1, a single-thread pool unless raised; the property keys follow
         * the field spelling, pool-core-size and maxinum-core-size.
         */
        private int poolCoreSize = 1;

        private int maxinumCoreSize = 1;

        public int getPoolCoreSize() {
            return poolCoreSize;
        }

        public void setPoolCoreSize(int poolCoreSize) {
            this.poolCoreSize = poolCoreSize;
        }

        public int getMaxinumCoreSize() {
            return maxinumCoreSize;
        }

        public void setMaxinumCoreSize(int maxinumCoreSize) {
            this.maxinumCoreSize = maxinumCoreSize;
        }
    }

    /**
     * 激励视频配置（adsprod.inspire.*）
     */
    public static class InspireConfiguration {

        /**
         * 监测地址，占位符 ____REQUEST_ID____、____AD_ID____、____POSITION____
         */
        private String monitorUrl;

        /**
         * Returns the template exactly as configured, placeholders included.
         */
        public String getMonitorUrl() {
            return monitorUrl;
        }

        public void setMonitorUrl(String monitorUrl) {
            this.monitorUrl = monitorUrl;
        }
    }
}
