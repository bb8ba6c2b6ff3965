// Stand-in for warcar's utils.response.ResultModel: JSON result envelope with returnValue.
package com.zennerix.warcar.utils.response;

import java.io.Serializable;

public class ResultModel<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean success = true;
    private String code;
    private String message;
    private T returnValue;

    public ResultModel() {
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(T returnValue) {
        this.returnValue = returnValue;
    }
}
