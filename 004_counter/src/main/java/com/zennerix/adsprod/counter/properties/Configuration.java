/*
 * Binds the adsprod.counter.* properties into three nested groups: the MongoDB connection url, the
 * limits of the OCPC capped collection, and the click topic name. Each group object is created in
 * its field initializer, so the getters do not return null even when no property of that group is
 * set.
 */
package com.zennerix.adsprod.counter.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 计数服务配置参数（adsprod.counter.*）：MongoDB、OCPC集合、消息主题
 */
@ConfigurationProperties(prefix = "adsprod.counter")
public class Configuration {

    /**
     * Bound from adsprod.counter.mongo.*; the test supplies this url from an in-memory server.
     */
    private Mongo mongo = new Mongo();

    private Ocpc ocpc = new Ocpc();

    private Topic topic = new Topic();

    public Mongo getMongo() {
        return mongo;
    }

    public void setMongo(Mongo mongo) {
        this.mongo = mongo;
    }

    public Ocpc getOcpc() {
        return ocpc;
    }

    public void setOcpc(Ocpc ocpc) {
        this.ocpc = ocpc;
    }

    public Topic getTopic() {
        return topic;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    /**
     * MongoDB连接（adsprod.counter.mongo.*）
     */
    public static class Mongo {

        /**
         * 连接串, 如 mongodb://127.0.0.1:27017/adsprod
         */
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * OCPC固定集合（adsprod.counter.ocpc.*）
     */
    public static class Ocpc {

        /**
         * 集合大小（字节）
         */
        private long maxSize;

        /**
         * 集合最多条数
         */
        private long documentsMax;

        /**
         * A long field, so it is 0 when adsprod.counter.ocpc.max-size is not set.
         */
        public long getMaxSize() {
            return maxSize;
        }

        public void setMaxSize(long maxSize) {
            this.maxSize = maxSize;
        }

        /**
         * Also 0 when not set.
         */
        public long getDocumentsMax() {
            return documentsMax;
        }

        public void setDocumentsMax(long documentsMax) {
            this.documentsMax = documentsMax;
        }
    }

    /**
     * 消息主题（adsprod.counter.topic.*）
     */
    public static class Topic {

        /**
         * 点击主题
         */
        private String click;

        /**
         * Null when adsprod.counter.topic.click is not set; the test sets it to a random topic per
         * run.
         */
        public String getClick() {
            return click;
        }

        public void setClick(String click) {
            this.click = click;
        }
    }
}
