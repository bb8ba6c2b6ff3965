// Stand-in for warcar's mq.Producer (beans "alionsProducer" and "kafkaProducer", both on Kafka here).
package com.zennerix.warcar.mq;

public interface Producer {

    /** @throws SendException (unchecked) when the message cannot be sent */
    SendResult send(Message message);
}
