/*
 * Small static helpers that parse strings to numbers with fallbacks, format byte counts and
 * durations, and scale dp to pixels.
 */
package com.tortavex.xue.presenter.util;

import android.content.Context;

import com.daldaza.util.Utility;

/**
 * 公共参数获取 *
 */
public class ParamsUtil {

    public final static int INVALID = -1;

    /**
     * 字符串转int类型
     *
     * @param pp
     * @return 未找到返回-1
     */
    public static int getInt(String pp) {
        // A null string fails here too, since parseInt throws NumberFormatException for it; an
        // input of "-1" looks the same as a failure.
        int result = INVALID;
        try {
            result = Integer.parseInt(pp);
        } catch (NumberFormatException e) {
        }
        return result;
    }

    /**
     * 字符串转long类型
     *
     * @param pp
     * @return 未找到返回0
     */
    public static long getLong(String pp) {
        // A failure yields 0, so a parsed "0" looks the same.
        long result = 0;
        try {
            result = Long.parseLong(pp);
        } catch (NumberFormatException e) {
        }
        return result;
    }

    public static String byteToM(long num) {
        // 1572864 bytes gives "1.50". The default locale decides the decimal mark.
        return String.format("%.2f", num / 1024.0 / 1024.0);
    }

    public static String millsecondsToStr(int duration){
        // Leftover milliseconds are dropped: 3725999 gives 01:02:05.
        int i = duration / 1000;
        int hour = i / 3600;
        int residual = i - hour * 3600;
        int minute = residual / 60;
        residual = residual - minute * 60;
        int seconds = residual;

        String hourFake = (hour < 10) ? "0" + hour + ":" : hour + ":";
        String millisFake = (minute < 10) ? "0" + minute + ":" : minute + ":";
        String secondsFake = (seconds < 10) ? "0" + seconds : seconds + "";

        return hourFake + millisFake + secondsFake;
    }

    //dp转为px的方法
    public static int dpToPx(Context context, final int dp) {
        // Adding 0.5 before the cast rounds the result: 10 dp at density 2.75 gives 28.
        return (int) (dp * Utility.getSystemDisplayMetrics().density + 0.5f);
    }

}
