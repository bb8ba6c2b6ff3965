// Stand-in for warcar's integration.interceptor.MutableInvocation.
package com.zennerix.warcar.integration.interceptor;

public interface MutableInvocation extends Invocation {

    void setRequestModel(Object requestModel);

    void setResponseModel(Object responseModel);
}
