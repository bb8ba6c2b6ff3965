/*
 * Signals that there are not enough times left. It is a UserException subtype, and each of its
 * five constructors forwards its arguments straight to the matching superclass constructor.
 */
package com.zennerix.adsprod.facade.user;

/**
 *
 * 次数不足异常
 *
 */
public class NotEnoughTimesException extends UserException {
    private static final long serialVersionUID = 6120161769569881640L;

    public NotEnoughTimesException() {
    }

    public NotEnoughTimesException(String message) {
        super(message);
    }

    public NotEnoughTimesException(String message, Throwable cause) {
        super(message, cause);
    }

    public NotEnoughTimesException(Throwable cause) {
        super(cause);
    }

    /**
     * Passes the suppression and stack-trace flags through unchanged.
     */
    public NotEnoughTimesException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
