// Stand-in for warcar's utils.JsonHelper: fastjson conversions, UTF-8 bytes.
package com.zennerix.warcar.utils;

import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;

public final class JsonHelper {

    private JsonHelper() {
    }

    public static String convert(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> T convert(String text, Class<T> cls) {
        return JSON.parseObject(text, cls);
    }

    public static <T> T convert(byte[] bytes, Class<T> cls) {
        return bytes == null ? null : JSON.parseObject(new String(bytes, StandardCharsets.UTF_8), cls);
    }

    public static byte[] convert2bytes(Object object) {
        return JSON.toJSONString(object).getBytes(StandardCharsets.UTF_8);
    }
}
