// Stand-in for warcar's utils.localdate.LocalDateTimeHelper: java.time formatting of now.
package com.zennerix.warcar.utils.localdate;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public final class LocalDateTimeHelper {

    private LocalDateTimeHelper() {
    }

    public static String formatToString(String pattern) {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern(pattern));
    }

    /** Today as yyyyMMdd. */
    public static String getDateStringNow() {
        return formatToString("yyyyMMdd");
    }
}
