package com.zennerix.adsprod.common.interceptor;

/**
 * 功能描述：拦截器基类。Runs {@link #doIntercept(Invocation)}, records itself as the invocation's
 * previous interceptor, then hands the invocation to the next interceptor, if any.
 *
 */
public abstract class AbstractInterceptor implements Interceptor {

    private Interceptor next;

    public AbstractInterceptor() {
    }

    public AbstractInterceptor(Interceptor next) {
        this.next = next;
    }

    @Override
    public void intercept(Invocation invocation) {
        doIntercept(invocation);
        invocation.setPreInterceptor(this);
        if (next != null) {
            next.intercept(invocation);
        }
    }

    /**
     * 本拦截器的处理
     * @param invocation
     */
    protected abstract void doIntercept(Invocation invocation);
}
