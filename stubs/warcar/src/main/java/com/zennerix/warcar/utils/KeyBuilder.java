// Stand-in for warcar's utils.KeyBuilder: joins key parts with ':'.
package com.zennerix.warcar.utils;

public final class KeyBuilder {

    private KeyBuilder() {
    }

    /** Each part goes through String.valueOf, so a null part becomes "null". */
    public static String build(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append(':');
            }
            sb.append(String.valueOf(parts[i]));
        }
        return sb.toString();
    }
}
