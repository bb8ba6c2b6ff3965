package com.zennerix.adsprod.common.interceptor;

/**
 * 功能描述：拦截器，责任链的一环
 *
 */
public interface Interceptor {

    /**
     * 拦截
     * @param invocation
     */
    void intercept(Invocation invocation);
}
