// Stand-in for warcar's integration.pushable.CachePushException.
package com.zennerix.warcar.integration.pushable;

public class CachePushException extends Exception {

    private static final long serialVersionUID = 1L;

    public CachePushException(String message, Throwable cause) {
        super(message, cause);
    }
}
