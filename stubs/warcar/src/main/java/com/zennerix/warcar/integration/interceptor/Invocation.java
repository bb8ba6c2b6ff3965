// Stand-in for warcar's integration.interceptor.Invocation: what travels along an interceptor chain.
package com.zennerix.warcar.integration.interceptor;

public interface Invocation {

    Object getRequestModel();

    Object getResponseModel();

    void setPreInterceptor(Interceptor preInterceptor);

    Interceptor getPreInterceptor();
}
