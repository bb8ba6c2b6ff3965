// Stand-in for warcar's integration.interceptor.AbstractInterceptor: runs doIntercept, then the next link (not final: CGLIB-proxied).
package com.zennerix.warcar.integration.interceptor;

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

    protected abstract void doIntercept(Invocation invocation);

    public Interceptor getNext() {
        return next;
    }

    public void setNext(Interceptor next) {
        this.next = next;
    }
}
