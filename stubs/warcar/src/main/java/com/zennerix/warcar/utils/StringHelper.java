// Stand-in for warcar's utils.StringHelper: UTF-8 conversions.
package com.zennerix.warcar.utils;

import java.nio.charset.StandardCharsets;

public final class StringHelper {

    private StringHelper() {
    }

    public static String convert(byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    public static byte[] convert(String text) {
        return text == null ? null : text.getBytes(StandardCharsets.UTF_8);
    }
}
