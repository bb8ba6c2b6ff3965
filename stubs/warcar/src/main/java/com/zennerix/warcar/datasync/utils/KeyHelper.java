// Stand-in for warcar's datasync.utils.KeyHelper: key of a synced entity, DATASYNC:<class name>:<id>.
package com.zennerix.warcar.datasync.utils;

public final class KeyHelper {

    public static final String PREFIX = "DATASYNC";

    private KeyHelper() {
    }

    public static String generate(Class<?> type, String id) {
        return PREFIX + ":" + type.getName() + ":" + id;
    }
}
