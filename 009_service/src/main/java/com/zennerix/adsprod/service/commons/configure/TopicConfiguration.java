/*
 * Holds the message topic names bound under adsprod.message.topic; each field is null until its
 * property is set.
 */
package com.zennerix.adsprod.service.commons.configure;

/**
 * 消息主题（adsprod.message.topic.*），属性名即 @Messaging 的 topicFieldNameOfConfiguration
 */
public class TopicConfiguration {

    private String view;

    private String click;

    private String filter;

    /**
     * 缓存推送主题：其上的 MessageEntity 交给 CachePushableBus
     */
    private String cachePush;

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    /**
     * Read by the service's CachePushableListener as the topic it subscribes to.
     */
    public String getCachePush() {
        return cachePush;
    }

    public void setCachePush(String cachePush) {
        this.cachePush = cachePush;
    }
}
