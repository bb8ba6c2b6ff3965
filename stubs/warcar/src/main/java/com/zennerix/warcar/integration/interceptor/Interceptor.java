// Stand-in for warcar's integration.interceptor.Interceptor: one link of a chain of responsibility.
package com.zennerix.warcar.integration.interceptor;

public interface Interceptor {

    void intercept(Invocation invocation);
}
