// Stand-in for warcar's utils.PathUtils.
package com.zennerix.warcar.utils;

public final class PathUtils {

    private PathUtils() {
    }

    /** Joins host and path with exactly one '/'. */
    public static String appendToHost(String host, String path) {
        String h = host == null ? "" : host;
        String p = path == null ? "" : path;
        while (h.endsWith("/")) {
            h = h.substring(0, h.length() - 1);
        }
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        return h + "/" + p;
    }
}
