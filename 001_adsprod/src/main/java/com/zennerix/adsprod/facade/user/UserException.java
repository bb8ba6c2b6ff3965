/*
 * Unchecked exception for user errors. Its constructors pass straight to RuntimeException, so
 * callers need not declare it.
 */
package com.zennerix.adsprod.facade.user;

/**
 * 用户相关异常
 */
public class UserException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public UserException() {
    }

    public UserException(String message) {
        super(message);
    }

    public UserException(String message, Throwable cause) {
        super(message, cause);
    }

    public UserException(Throwable cause) {
        super(cause);
    }

    /**
     * Lets a caller turn off suppression or the stack trace, which makes the exception cheaper to
     * build.
     */
    public UserException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
