// Stand-in for warcar's mq.SendException (unchecked).
package com.zennerix.warcar.mq;

public class SendException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public SendException(String message, Throwable cause) {
        super(message, cause);
    }
}
