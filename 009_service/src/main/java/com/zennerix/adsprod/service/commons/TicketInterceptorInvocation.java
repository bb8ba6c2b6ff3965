/*
 * Carries a request object, a response object and the previous interceptor between interceptors of
 * a chain. It keeps them as plain mutable fields, with no copying or checks.
 */
package com.zennerix.adsprod.service.commons;

import com.zennerix.warcar.integration.interceptor.Interceptor;
import com.zennerix.warcar.integration.interceptor.MutableInvocation;

/**
 * {@link MutableInvocation}模板实现：过滤/装饰链之间传递请求对象
 */
public class TicketInterceptorInvocation implements MutableInvocation {

    /**
     * Unset fields stay null, so each getter returns null until its setter has run.
     */
    private Object requestModel;

    private Object responseModel;

    /**
     * Holds whatever interceptor the chain last recorded; this class never calls it.
     */
    private Interceptor preInterceptor;

    @Override
    public void setRequestModel(Object requestModel) {
        this.requestModel = requestModel;
    }

    @Override
    public void setResponseModel(Object responseModel) {
        this.responseModel = responseModel;
    }

    @Override
    public Object getRequestModel() {
        return requestModel;
    }

    @Override
    public Object getResponseModel() {
        return responseModel;
    }

    @Override
    public void setPreInterceptor(Interceptor preInterceptor) {
        this.preInterceptor = preInterceptor;
    }

    @Override
    public Interceptor getPreInterceptor() {
        return preInterceptor;
    }
}
