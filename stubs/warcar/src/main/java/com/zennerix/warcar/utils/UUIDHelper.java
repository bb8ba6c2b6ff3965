// Stand-in for warcar's utils.UUIDHelper.
package com.zennerix.warcar.utils;

import java.util.UUID;

public final class UUIDHelper {

    private UUIDHelper() {
    }

    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
