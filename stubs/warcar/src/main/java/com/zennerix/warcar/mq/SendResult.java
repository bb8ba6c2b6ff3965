// Stand-in for warcar's mq.SendResult.
package com.zennerix.warcar.mq;

public class SendResult {

    private final String msgId;

    public SendResult(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgId() {
        return msgId;
    }
}
