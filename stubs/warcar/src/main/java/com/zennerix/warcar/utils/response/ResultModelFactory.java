// Stand-in for warcar's utils.response.ResultModelFactory.
package com.zennerix.warcar.utils.response;

public final class ResultModelFactory {

    private ResultModelFactory() {
    }

    @SuppressWarnings("rawtypes")
    public static ResultModel SUCCESS() {
        ResultModel model = new ResultModel();
        model.setSuccess(true);
        model.setCode("200");
        return model;
    }

    @SuppressWarnings("rawtypes")
    public static ResultModel FAILED500(String message) {
        ResultModel model = new ResultModel();
        model.setSuccess(false);
        model.setCode("500");
        model.setMessage(message);
        return model;
    }
}
