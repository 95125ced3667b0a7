/*
 * Time helpers that turn second or millisecond counts into clock-style or day/hour/minute strings,
 * format timestamps with a pattern, test whether two timestamps fall on the same local calendar
 * day, and debounce clicks. The methods are independent except isFastDoubleClick, which keeps the
 * last accepted click time in a static field shared by all callers.
 */
package com.tortavex.xue.presenter.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {
    /**
     * 86,400,000 fits in an int, so the int product is exact before it is widened to long.
     */
    public static final long MILLIS_IN_DAY = 1000 * 60 * 60 * 24;
    public static final int SECONDS_IN_DAY = 60 * 60 * 24;

    public static String formatDuring(int second) {
        // Whole days are dropped. For example, 90061 s (1 day 1 h 1 min 1 s) leaves 3661, which
        // formats as "01:01:01".
        long leftSecond = second % SECONDS_IN_DAY;
        long hour = leftSecond / (60 * 60);
        long minute = leftSecond % (60 * 60) / 60;
        long sed = leftSecond % 60;

        String str = "";
        if (hour < 10) {
            str = str + "0";
        }
        str = str + hour + ":";
        if (minute < 10) {
            str = str + "0";
        }
        str = str + minute + ":";
        if (sed < 10) {
            str = str + "0";
        }
        str = str + sed;
        return str;
    }

    public static String leftTimer(long ms) {
        // Splits into days, hours, minutes and seconds with no zero padding: 90,061,000 ms gives
        // "1天1时1分1秒".
        long day = ms / (1000 * 60 * 60 * 24);
        long lastTimer = ms % (1000 * 60 * 60 * 24);
        long hour = lastTimer / (60 * 60 * 1000);
        lastTimer = lastTimer % (60 * 60 * 1000);
        long minute = lastTimer / (1000 * 60);
        return "" + day + "天" + hour + "时" + minute + "分" + (lastTimer % (1000 * 60) / 1000)
                + "秒";
    }

    public static String leftTimerNew(long ms) {
        long day = ms / (1000 * 60 * 60 * 24);
        long lastTimer = ms % (1000 * 60 * 60 * 24);
        long hour = lastTimer / (60 * 60 * 1000);
        lastTimer = lastTimer % (60 * 60 * 1000);
        long minute = lastTimer / (1000 * 60);
        long sed = lastTimer % (1000 * 60) / 1000;

        // Under one day only hours and minutes are shown, so 3,660,000 ms gives "1时1分". From one
        // day up only whole days are shown, so 172,800,000 ms gives "2天".
        if (day == 0) {
            return "" + hour + "时" + minute + "分";
        } else {
            return "" + day + "天";
        }
    }


    /**
     * 按指定格式格式化时间
     *
     * @param time
     * @param formatInfo
     */
    public static String getFormatTime(long time, String formatInfo) {
        // Builds a new formatter on each call, using the default locale and time zone. An invalid
        // pattern throws IllegalArgumentException.
        return new SimpleDateFormat(formatInfo).format(new Date(time));

    }

    /**
     * 判断是不是同一天
     *
     * @param source
     * @param target
     */
    public static boolean isSameDay(long source, long target) {
        // Both instants are read in the default time zone, so the answer depends on the device's
        // zone.
        Calendar sCalendar = Calendar.getInstance();
        sCalendar.setTimeInMillis(source);
        int sYear = sCalendar.get(Calendar.YEAR);
        int sMonth = sCalendar.get(Calendar.MONTH);
        int sDay = sCalendar.get(Calendar.DAY_OF_MONTH);
        Calendar tCalendar = Calendar.getInstance();
        tCalendar.setTimeInMillis(target);
        int tYear = tCalendar.get(Calendar.YEAR);
        int tMonth = tCalendar.get(Calendar.MONTH);
        int tDay = tCalendar.get(Calendar.DAY_OF_MONTH);
        if (sYear == tYear && sMonth == tMonth && sDay == tDay) {
            return true;
        }
        return false;
    }

    public static boolean isSameDayOfMillis(final long ms1, final long ms2) {
        final long interval = ms1 - ms2;
        // A gap of a full day or more cannot be the same day, so the check stops before computing
        // day numbers. Otherwise it compares local day indexes.
        return interval < MILLIS_IN_DAY && interval > -1 * MILLIS_IN_DAY
                && toDay(ms1) == toDay(ms2);
    }
    private static long toDay(long ms) {
        // Adding the zone offset in force at that instant, including daylight time, turns UTC
        // milliseconds into local time, so dividing by a day's milliseconds gives a local day
        // number.
        return (ms + TimeZone.getDefault().getOffset(ms)) / MILLIS_IN_DAY;
    }

    /**
     * Starts at 0 and changes only when a click is accepted.
     */
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A click within 400 ms of the last accepted one returns true without updating the stored
        // time, so a burst is measured from its first click. A zero or negative gap counts as a
        // new click.
        if (0 < timeD && timeD < 400) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


    /**
     * 根据ms时间转换为分:秒的字符串显示
     *
     * @param oriTime
     */
    public static String getVideoFormatTime(long oriTime) {
        // Minutes are not capped at 60: 3,725,000 ms gives "62:05".
        long seconds = oriTime / 1000;
        long min = seconds / 60;
        return getFillZero(min) + ":" + getFillZero(seconds % 60);
    }

    private static String getFillZero(long number) {
        // Pads single-digit values to two characters, e.g. 5 gives "05".
        if (number < 10) {
            return "0" + number;
        } else {
            return String.valueOf(number);
        }
    }
}
