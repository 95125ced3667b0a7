/*
 * Turns a Unix timestamp in seconds into a Chinese relative-age label, and uses formatDate to show
 * a full date once the age reaches a week.
 */
package com.garrora.melrinia.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtil {


    /** 日期显示格式化 */
    public static String getTimeAgo(long ts) {
        String res;
        if (ts < 0) {
            return "";
        }
        // The timestamp is in seconds, so the current milliseconds are divided by 1000. A future
        // ts gives a negative interval, which falls into the "刚刚" branch.
        long interval = System.currentTimeMillis() / 1000 - ts;
        if (interval < 60) {
            res =  "刚刚";
        } else if (interval >= 60 && interval < 60 * 60) {
            // Integer division truncates, so 150 seconds shows as 2分钟前.
            res =  interval / 60 + "分钟前";
        } else if (interval >= 60 * 60 && interval < 60 * 60 * 24) {
            res =  interval / (60 * 60) + "小时前";
        } else if (interval >= 60 * 60 * 24 && interval < 60 * 60 * 24 * 7) {
            res =  interval / (60 * 60 * 24) + "天前";
        } else {
            // The seconds value is multiplied back to milliseconds because formatDate takes epoch
            // millis.
            res =  DateFormatUtil.formatDate(ts * 1000, "yyyy年MM月dd日");
        }
        return res;
    }

    /** 日期格式化 */
    public static String formatDate(long sysTime, String format) {
        Date d = new Date(sysTime);
        String strTime = "";
        try {
            // An invalid pattern throws here and is caught, so the caller gets an empty string.
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
            strTime = sdf.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strTime;
    }

}
