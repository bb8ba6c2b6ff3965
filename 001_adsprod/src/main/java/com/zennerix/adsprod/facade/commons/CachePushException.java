/*
 * Checked exception for failures while pushing cached data to business modules; each constructor
 * passes its message, cause and flags straight to Exception.
 */
package com.zennerix.adsprod.facade.commons;

/**
 * <b>描述: 缓存推送到业务模块时的异常</b>
 * 
 * <pre>
 * 缓存推送到业务模块的是否发生异常
 * </pre>
 */
@Deprecated
public class CachePushException extends Exception {

    public CachePushException() {
        super();
    }

    public CachePushException(String message) {
        super(message);
    }

    public CachePushException(String message, Throwable cause) {
        super(message, cause);
    }

    public CachePushException(Throwable cause) {
        super(cause);
    }

    /**
     * Passing false for writableStackTrace skips capturing the stack trace when the exception is
     * built.
     */
    public CachePushException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
