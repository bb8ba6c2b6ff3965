/*
 * Links a list of interceptors into a chain in list order by setting each one's next.
 */
package com.zennerix.adsprod.service.ticket.utils;

import com.zennerix.warcar.integration.interceptor.AbstractInterceptor;
import com.zennerix.warcar.integration.interceptor.Interceptor;

import java.util.List;

/**
 * 过滤链工具
 */
public final class InterceptorChainUtils {

    private InterceptorChainUtils() {
    }

    /**
     * 按列表顺序把过滤器串成一条链：每个过滤器的下一个是列表中的后一个，最后一个没有下一个。
     */
    public static void setChain(List<Interceptor> interceptors) {
        for (int i = 0; i < interceptors.size(); i++) {
            Interceptor interceptor = interceptors.get(i);
            // Only AbstractInterceptor elements get a next set, but any element can be another's
            // next; for [a, b, c], a points to b, b to c and c to null.
            if (interceptor instanceof AbstractInterceptor) {
                Interceptor next = i + 1 < interceptors.size() ? interceptors.get(i + 1) : null;
                ((AbstractInterceptor) interceptor).setNext(next);
            }
        }
    }
}
