/*
 * Runs blocking GET requests through one shared OkHttp client, adds the parameters to the query
 * string and returns the response body as text.
 */
package com.zennerix.adsprod.service.ticket.utils;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HTTP 工具
 */
public final class OkHttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private OkHttpUtils() {
    }

    /**
     * GET 请求，参数拼接在查询串上，返回响应体文本。
     */
    public static String get(String url, Map<String, Object> params) throws IOException {
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        if (null != params) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Values are converted with String.valueOf, so a null value is sent as the text
                // "null".
                builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        Request request = new Request.Builder().url(builder.build()).get().build();
        // The status code is not checked, so any response with a body returns its text;
        // try-with-resources closes the response.
        try (Response response = CLIENT.newCall(request).execute()) {
            return null == response.body() ? null : response.body().string();
        }
    }
}
