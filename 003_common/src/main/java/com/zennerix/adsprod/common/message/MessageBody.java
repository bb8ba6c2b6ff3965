package com.zennerix.adsprod.common.message;

import java.io.Serializable;

/**
 * 功能描述：消息体。Carries the first argument of the @Messaging method (request) and what it returned
 * (returning); it is sent as JSON and read back by the listeners.
 *
 */
public class MessageBody implements Serializable {

    private static final long serialVersionUID = 1L;

    private Object request;

    private Object returning;

    public MessageBody() {
    }

    public MessageBody(Object request, Object returning) {
        this.request = request;
        this.returning = returning;
    }

    public Object getRequest() {
        return request;
    }

    public void setRequest(Object request) {
        this.request = request;
    }

    public Object getReturning() {
        return returning;
    }

    public void setReturning(Object returning) {
        this.returning = returning;
    }
}
