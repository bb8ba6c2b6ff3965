// Stand-in for warcar's utils.DateHelper: dates in the default time zone.
package com.zennerix.warcar.utils;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Date;

public final class DateHelper {

    private DateHelper() {
    }

    /** Today as yyyyMMdd. */
    public static String getDate() {
        return format("yyyyMMdd");
    }

    /** Now, in the given SimpleDateFormat pattern. */
    public static String format(String pattern) {
        return convertDateToString(new Date(), pattern);
    }

    public static String convertDateToString(Date date, String pattern) {
        return date == null ? null : new SimpleDateFormat(pattern).format(date);
    }

    /** Seconds from now until the next midnight. */
    public static long getRemainSecondsOfToday() {
        LocalDateTime now = LocalDateTime.now();
        return Duration.between(now, LocalDate.now().plusDays(1).atStartOfDay()).getSeconds();
    }
}
