// Stand-in for warcar's utils.response.ResponseModelFactory.
package com.zennerix.warcar.utils.response;

public final class ResponseModelFactory {

    private ResponseModelFactory() {
    }

    public static <T> ResponseModel<T> SUCCESS(T data) {
        return create(200, "success", data);
    }

    public static <T> ResponseModel<T> FAILED() {
        return create(500, "failed", null);
    }

    public static <T> ResponseModel<T> FAILED401() {
        return create(401, "unauthorized", null);
    }

    private static <T> ResponseModel<T> create(int code, String message, T data) {
        ResponseModel<T> model = new ResponseModel<>();
        model.setCode(code);
        model.setMessage(message);
        model.setData(data);
        return model;
    }
}
