/*
 * Unchecked exception named for the lack of a valid ticket; each of its five constructors forwards
 * to the matching RuntimeException constructor, so no throws clause is needed.
 */
package com.zennerix.adsprod.facade.ticket;

public class NoValidTicketException extends RuntimeException {
    /**
     * Leaves message and cause null.
     */
    public NoValidTicketException() {
    }

    public NoValidTicketException(String message) {
        super(message);
    }

    public NoValidTicketException(String message, Throwable cause) {
        super(message, cause);
    }

    public NoValidTicketException(Throwable cause) {
        super(cause);
    }

    public NoValidTicketException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
