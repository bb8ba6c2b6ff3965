// Stand-in for warcar's message.MessageSender: sends operational alerts.
package com.zennerix.warcar.message;

public interface MessageSender {

    void send2(Message message);
}
