package com.melrinia.kylearn.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates and study durations of the learning centre as text. Every argument is in milliseconds.
 */
public class DateUtils {

    private static String format(String pattern, long millis, boolean utc) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        if (utc) {
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return format.format(new Date(millis));
    }

    /** yyyy-MM-dd: the day key of the once-a-day study-start reminder. */
    public static String getDateToStringNianYueRi(long millis) {
        return format("yyyy-MM-dd", millis, false);
    }

    /** yyyy年MM月dd日: the day key of the live-room convention and reminder dialogs. */
    public static String getDateToStringNianYueRi2(long millis) {
        return format("yyyy年MM月dd日", millis, false);
    }

    /** MM月dd日: the day headings of the study report list. */
    public static String getDateToStringYueRi(long millis) {
        return format("MM月dd日", millis, false);
    }

    /** HH:mm: the time of a study record. */
    public static String getDateToStringShiFen(long millis) {
        return format("HH:mm", millis, false);
    }

    /** HH:mm:ss of a duration (elapsed study time), read in UTC so that 0 is 00:00:00. */
    public static String getDateToStringShiFenMiaoUTC(long millis) {
        return format("HH:mm:ss", millis, true);
    }
}
