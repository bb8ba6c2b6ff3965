/*
 * Unchecked exception named for an illegal ticket; as a RuntimeException it needs no throws
 * clause, and each of its five constructors passes straight to the matching RuntimeException one.
 */
package com.zennerix.adsprod.facade.ticket;

public class IllegalTicketException extends RuntimeException {
    public IllegalTicketException() {
    }

    public IllegalTicketException(String message) {
        super(message);
    }

    public IllegalTicketException(String message, Throwable cause) {
        super(message, cause);
    }

    public IllegalTicketException(Throwable cause) {
        super(cause);
    }

    /**
     * Lets a thrower turn off suppression or stack trace capture.
     */
    public IllegalTicketException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
