/*
 * Helpers for formatting epoch-millisecond timestamps, measuring whole-unit gaps between them,
 * parsing strings back into time, turning ages into Chinese relative labels, and doing calendar
 * arithmetic. The relative-label methods rely on formatTime, and getRelativeTime also relies on
 * the between helpers. isFastClick keeps the last accepted click time in a static field shared by
 * all callers. Parsing and formatting use the device's default time zone.
 */
package com.garrora.melrinia.utils;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    /**
     * 把时间按照指定格式化
     *
     * @param timestamp 时间戳，单位毫秒
     * @param format    指定格式
     * @return
     */
    public static String formatTime(long timestamp, String format) {
        // Locale.US keeps month and weekday names in English whatever the device locale is.
        DateFormat formatter = new SimpleDateFormat(format, Locale.US);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        Date date = calendar.getTime();
        String time = formatter.format(date);
        return time;
    }

    /**
     * 把时间按照指定格式化
     *
     * @param timestamp 时间戳，单位毫秒
     * @param format    指定格式
     * @return
     */
    public static String formatTime(long timestamp, String format, Locale locale) {
        DateFormat formatter = new SimpleDateFormat(format, locale);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        Date date = calendar.getTime();
        String time = formatter.format(date);
        return time;
    }

    /**
     * 计算两个时间点直接相隔几天
     *
     * @param fromMillis
     * @param toMillis
     * @return
     */
    public static long daysBetween(long fromMillis, long toMillis) {
        // The result truncates toward zero: 47 hours counts as 1 day, and a gap of minus 23 hours
        // counts as 0.
        long days = (toMillis - fromMillis) / (1000 * 60 * 60 * 24);
        return days;
    }

    /**
     * 计算两个时间点直接相隔几小时
     *
     * @param fromMillis
     * @param toMillis
     * @return
     */
    public static long hoursBetween(long fromMillis, long toMillis) {
        long hours = (toMillis - fromMillis) / (1000 * 60 * 60);
        return hours;
    }

    /**
     * 计算两个时间点直接相隔几分钟
     *
     * @param fromMillis
     * @param toMillis
     * @return
     */
    public static long minutesBetween(long fromMillis, long toMillis) {
        long minutes = (toMillis - fromMillis) / (1000 * 60);
        return minutes;
    }

    /**
     * 将时间格式字符串转化成时间戳
     *
     * @param time   时间格式字符串
     * @param format 指定格式
     * @return 时间戳
     */
    public static long parseTime(String time, String format) {
        long millis = 0;
        // Uses the default locale. Any parse failure leaves 0, which cannot be told apart from the
        // epoch itself.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            millis = sdf.parse(time).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return millis;
    }

    /**
     * 获取相对时间，相隔一天及以上使用日期表示，一小时及以上使用如: 1小时前，否则使用: 1分钟前 或 刚刚
     *
     * @param timestamp
     * @param currentTime
     * @return
     */
    public static String getRelativeTime(long timestamp, long currentTime) {
        String result = "";
        // Checks run from the largest unit down, so a 25-hour gap shows a date rather than hours.
        // A future timestamp gives negative counts and reaches the last branch, which shows 刚刚.
        if (daysBetween(timestamp, currentTime) >= 1) {
            result = formatTime(timestamp, "MM月dd日");
        } else if (hoursBetween(timestamp, currentTime) >= 1) {
            result = hoursBetween(timestamp, currentTime) + "小时前";
        } else {
            // Holds minutes despite its name; anything under 1 minute shows 刚刚.
            long seconds = minutesBetween(timestamp, currentTime);
            result = seconds < 1 ? "刚刚" : seconds + "分钟前";
        }
        return result;
    }
    public static String getRelativeTimeOrDate(long timestamp, long currentTime) {
        String result = "";
        // A non-positive input selects the date form, but the next check still runs, so a
        // currentTime of 0 with a positive timestamp ends up as 刚刚.
        if (timestamp <= 0 || currentTime <= 0) {
            result = formatTime(timestamp, "yyyy-MM-dd");
        }
        if (currentTime < timestamp) {
            result =  "刚刚";
        }
        if(TextUtils.isEmpty(result)){
            // The interval is in seconds: 90000000 ms becomes 90000 s, or 25 hours, which shows as
            // 1天前.
            long interval = (currentTime - timestamp) / 1000;
            if (interval < 60) {
                result =  "刚刚";
            } else if (interval >= 60 && interval < 60 * 60) {
                result =  interval / 60 + "分钟前";
            } else if (interval >= 60 * 60 && interval < 60 * 60 * 24) {
                result =  interval / (60 * 60) + "小时前";
            } else if (interval >= 60 * 60 * 24 && interval < 60 * 60 * 24 * 7) {
                result =  interval / (60 * 60 * 24) + "天前";
            } else {
                result =  formatTime(timestamp, "yyyy-MM-dd");
            }
        }
        return result;
    }

    /**
     * 将某一时间戳转换为相对时间：1分钟以内显示：刚刚  1小时以内显示：N分钟前  1天以内显示：N小时前
     * 7天以内显示：N天前 其余显示yyyy-MM-dd格式的日期
     *
     * @param ts
     * @param now
     * @return
     */
    public static String getFriendlyTimeOrDate(long ts, long now) {
        String result = "";
        if (ts <= 0 || now <= 0) {
            result = formatTime(ts, "yyyy-MM-dd");
        }
        // Unlike getRelativeTimeOrDate, a future timestamp shows its date here rather than 刚刚.
        if (now < ts) {
            result = formatTime(ts, "yyyy-MM-dd");
        }
        if(TextUtils.isEmpty(result)){
            long at = (now - ts) / 1000;
            if (at < 60) {
                result = "刚刚";
            } else if (at >= 60 && at < 60 * 60) {
                result = at / 60 + "分钟前";
            } else if (at >= 60 * 60 && at < 60 * 60 * 24) {
                result = at / (60 * 60) + "小时前";
            } else if (at >= 60 * 60 * 24 && at < 60 * 60 * 24 * 7) {
                result = at / (60 * 60 * 24) + "天前";
            } else {
                result = formatTime(ts, "yyyy-MM-dd");
            }
        }
        return result;
    }


    /**
     * Shared by every caller, so quick clicks on different views count against each other. It is
     * updated without synchronization.
     */
    private static long lastClickTime;

    /**
     * 点击时间间隔小于0.5秒，就判断成快速点击
     *
     * @return
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A click 300 ms after the last accepted one returns true and leaves lastClickTime
        // unchanged, so every tap within 500 ms of the accepted one is rejected. A gap of zero or
        // less counts as a fresh click.
        if (0 < timeD && timeD < 500)   //小于0,就是当前时间改变了
        {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 将时间格式字符串转化成Date
     *
     */
    public static Date parseDate(String str, String parten) {
        DateFormat format = new SimpleDateFormat(parten);
        // If parsing fails, the current time is returned, unlike parseTime, which returns 0. Only
        // ParseException is caught.
        Date date = new Date();
        try {
            date = format.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 返回某一时间所在月份的天数
     *
     */
    public static int getDaysInMonth(long timestamp) {
        // 创建一个日历引用day，并通过getInstance()实例化
        Calendar day = Calendar.getInstance();
        // 通过setTime(Date date)方法让day持有Date对象
        day.setTime(new Date(timestamp));
        // The default time zone decides which month a timestamp near midnight falls in.
        return day.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 从指定时间基础上加指定天数
     *
     */
    public static long addDays(long time, int day) {
        Date time1 = new Date(time);
        // 创建一个日历引用calendar,并且通过getInstance()获取实例
        Calendar calendar = Calendar.getInstance();
        // 通过setTime(date)方法将calendar与Date对象date关联起来
        calendar.setTime(time1);
        // 调用add(int field,int amount)方法进行日期的处理
        calendar.add(Calendar.DATE, day);
        // 调用getTime()方法通过calendar的实例返回date的实例
        Date date = calendar.getTime();
        // Calendar.add moves by calendar days, so across a daylight-saving change the result can
        // differ from adding multiples of 24 hours.
        return date.getTime();

    }

    /**
     * 时间转换为时分秒
     *
     */
    public static String formatSeconds(int seconds) {
        String str = "";
        // Whole days are dropped by the modulo 86400, so 90061 seconds gives 01:01:01.
        long hours = (seconds % 86400) / 3600;
        long minutes = seconds % 3600 / 60;
        long second = seconds % 60;
        if (hours < 10) {
            str = str + "0";
        }
        str = str + hours + ":";
        if (minutes < 10) {
            str = str + "0";
        }
        str = str + minutes + ":";
        if (second < 10) {
            str = str + "0";
        }
        str = str + second;

        return str;
    }
}
