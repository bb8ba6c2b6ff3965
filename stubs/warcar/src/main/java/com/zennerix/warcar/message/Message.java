// Stand-in for warcar's message.Message: an operational alert.
package com.zennerix.warcar.message;

public class Message {

    private final String content;

    public Message(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
