/*
 * Chains onto another interceptor through its constructor, like the other filters. Its doIntercept
 * body is empty, so it never reads or changes the invocation's request model.
 */
package com.zennerix.adsprod.service.ticket.filter;

import com.zennerix.adsprod.common.interceptor.AbstractInterceptor;
import com.zennerix.adsprod.common.interceptor.Interceptor;
import com.zennerix.adsprod.common.interceptor.Invocation;

import org.springframework.stereotype.Component;

@Component
public class SelfProdInterceptor extends AbstractInterceptor {

    public SelfProdInterceptor() {
        super();
    }

    public SelfProdInterceptor(Interceptor next) {
        super(next);
    }

    @Override
    protected void doIntercept(Invocation invocation) {
    }

}
