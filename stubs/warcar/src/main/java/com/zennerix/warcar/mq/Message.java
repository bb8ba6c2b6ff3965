// Stand-in for warcar's mq.Message: an MQ message (topic, tags, flag, body, delay level, id).
package com.zennerix.warcar.mq;

import java.io.Serializable;

public class Message implements Serializable {

    private static final long serialVersionUID = 1L;

    private String topic;
    private String tags;
    private int flag;
    private byte[] body;
    private int delayTimeLevel;
    private String msgId;

    public Message() {
    }

    public Message(String topic, byte[] body) {
        this(topic, "", 0, body);
    }

    public Message(String topic, String tags, int flag, byte[] body) {
        this.topic = topic;
        this.tags = tags;
        this.flag = flag;
        this.body = body;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public int getDelayTimeLevel() {
        return delayTimeLevel;
    }

    public void setDelayTimeLevel(int delayTimeLevel) {
        this.delayTimeLevel = delayTimeLevel;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
