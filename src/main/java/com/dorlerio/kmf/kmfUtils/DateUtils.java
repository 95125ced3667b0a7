package com.dorlerio.kmf.kmfUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the course, live and widget screens. Times come in as Unix times, in seconds or
 * in milliseconds (a value below 10^11 is taken as seconds).
 */
public class DateUtils {

    private static final DateUtils INSTANCE = new DateUtils();
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static DateUtils getInstance() {
        return INSTANCE;
    }

    public String getStringChineseTime(long time, String pattern) {
        long millis = time < 100000000000L ? time * 1000L : time;
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public String getStringChineseTime(int time, String pattern) {
        return getStringChineseTime((long) time, pattern);
    }

    public String getNowDateString(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    public String getCurrentYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    public String getCurrentDate() {
        return getNowDateString("yyyy-MM-dd");
    }

    /** Whole days from the first "yyyy-MM-dd" date to the second; 0 where one does not parse. */
    public int daysBetweenTwo(String from, String to) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            long diff = format.parse(to).getTime() - format.parse(from).getTime();
            return (int) Math.round(diff / (24 * 3600 * 1000.0));
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** The weekday ("周一" ...) of a "yyyy年MM月dd日" date; "" where it does not parse. */
    public String changeBeforeTimeWeek(String date) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).parse(date));
            return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }

    /**
     * The length of the span from start to end (Unix times): with mode 1 in days ("3天", part days
     * counting as a day), else in hours and minutes ("1小时30分钟").
     */
    public String changeTimeToString(long start, long end, int mode) {
        long seconds = Math.max(0, (end < 100000000000L ? end * 1000L : end)
                - (start < 100000000000L ? start * 1000L : start)) / 1000L;
        if (mode == 1) {
            return (seconds + 86399) / 86400 + "天";
        }
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        return (hours > 0 ? hours + "小时" : "") + minutes + "分钟";
    }
}
