package com.zennerix.adsprod.common.interceptor;

/**
 * Invocation whose request and response models can be replaced, not just read.
 */
public interface MutableInvocation extends Invocation{
    /**
     * 设置请求类对象
     * @param requestModelObject
     */
    void setRequestModel(Object requestModelObject);

    /**
     * 设置相应类对象
     * @param responseModel
     */
    void setResponseModel(Object responseModel);
}
