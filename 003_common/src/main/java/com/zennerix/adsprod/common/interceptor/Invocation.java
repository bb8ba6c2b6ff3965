package com.zennerix.adsprod.common.interceptor;

/**
 * 功能描述：拦截器的通用参数
 *
 */
public interface Invocation {
    /**
     * 请求类对象
     * @return
     */
    Object getRequestModel();

    /**
     * 相应类对象
     * @return
     */
    Object getResponseModel();

    /**
     * 设置前一个拦截器
     * @param preInterceptor
     */
    void setPreInterceptor(Interceptor preInterceptor);

    /**
     * 获取前一个拦截器
     * @return
     */
    Interceptor getPreInterceptor();
}
