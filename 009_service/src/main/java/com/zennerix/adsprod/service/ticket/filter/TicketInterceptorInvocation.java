/*
 * Carries only the request model through an interceptor chain. The response-model and
 * pre-interceptor setters discard their arguments, and their getters always return null, so only
 * getRequestModel returns anything an interceptor set.
 */
package com.zennerix.adsprod.service.ticket.filter;

import com.zennerix.adsprod.common.interceptor.Interceptor;
import com.zennerix.adsprod.common.interceptor.MutableInvocation;

/**
 * {@link Invocation}模板实现
 *
 */
public class TicketInterceptorInvocation implements MutableInvocation {
	
	/**
	 * Holds whatever object setRequestModel last received; stays null until it is called.
	 */
	private Object requestModal;
	
	@Override
	public void setRequestModel(Object requestModel) {
		this.requestModal = requestModel;
	}

	@Override
	public void setResponseModel(Object responseModel) {
		// 不保存响应对象
	}

	@Override
	public Object getRequestModel() {
		return requestModal;
	}

	@Override
	public Object getResponseModel() {
		return null;
	}

	@Override
	public void setPreInterceptor(Interceptor interceptor) {
		// 不需要回调
	}

	@Override
	public Interceptor getPreInterceptor() {
		// 不需要回调
		return null;
	}

}
