/*
 * Maps a single digit to its digit drawable in three styles: home countdown, app widget countdown
 * and calendar. Each int overload indexes its ten-entry table and returns the 0 drawable for
 * values of 10 or more. Each String overload parses first and uses 0 when parsing fails.
 */
package com.garrora.melrinia.utils;

import com.garrora.melrinia.R;

public class NumberUtil {

    /**
     * Index n holds the home countdown image for digit n, from 0 to 9.
     */
    public static int[] HomeDayBroadcastCountNumbers = new int[]{
            R.drawable.melrinia_day_broadcast_countdown_0, R.drawable.melrinia_day_broadcast_countdown_1,
            R.drawable.melrinia_day_broadcast_countdown_2, R.drawable.melrinia_day_broadcast_countdown_3,
            R.drawable.melrinia_day_broadcast_countdown_4, R.drawable.melrinia_day_broadcast_countdown_5,
            R.drawable.melrinia_day_broadcast_countdown_6, R.drawable.melrinia_day_broadcast_countdown_7,
            R.drawable.melrinia_day_broadcast_countdown_8, R.drawable.melrinia_day_broadcast_countdown_9
    };

    /**
     * Same order as the home table, in the app widget style.
     */
    public static int[] AppwedgitDayBroadcastCountNumbers = new int[]{
            R.drawable.melrinia_appwidget_day_broadcast_countdown_0, R.drawable.melrinia_appwidget_day_broadcast_countdown_1,
            R.drawable.melrinia_appwidget_day_broadcast_countdown_2, R.drawable.melrinia_appwidget_day_broadcast_countdown_3,
            R.drawable.melrinia_appwidget_day_broadcast_countdown_4, R.drawable.melrinia_appwidget_day_broadcast_countdown_5,
            R.drawable.melrinia_appwidget_day_broadcast_countdown_6, R.drawable.melrinia_appwidget_day_broadcast_countdown_7,
            R.drawable.melrinia_appwidget_day_broadcast_countdown_8, R.drawable.melrinia_appwidget_day_broadcast_countdown_9
    };

    /**
     * Same order, in the calendar style.
     */
    public static int[] CalendarCountNumbers = new int[]{
            R.drawable.melrinia_calendar_count_0, R.drawable.melrinia_calendar_count_1,
            R.drawable.melrinia_calendar_count_2, R.drawable.melrinia_calendar_count_3,
            R.drawable.melrinia_calendar_count_4, R.drawable.melrinia_calendar_count_5,
            R.drawable.melrinia_calendar_count_6, R.drawable.melrinia_calendar_count_7,
            R.drawable.melrinia_calendar_count_8, R.drawable.melrinia_calendar_count_9
    };

    /**
     * Expects 0 or more; 10 or more falls back to the 0 image, so 12 gives the 0 drawable, not 2.
     */
    public static int getHomeDayBroadcastCountNumbersDrawable(int number) {
        if (number >= HomeDayBroadcastCountNumbers.length)
            return HomeDayBroadcastCountNumbers[0];
        return HomeDayBroadcastCountNumbers[number];
    }

    /**
     * Unparsable input such as "" or "x" becomes 0 and returns the 0 image; "7" returns the 7
     * image.
     */
    public static int getHomeDayBroadcastCountNumbersDrawable(String number) {
        int code = 0;
        try {
            code = Integer.parseInt(number);
        } catch (Exception e) {
        }
        return getHomeDayBroadcastCountNumbersDrawable(code);
    }

    /**
     * Same rule as the home version: 10 or more gives the 0 image.
     */
    public static int getAppwidgetDayBroadcastCountNumbersDrawable(int number) {
        if (number >= AppwedgitDayBroadcastCountNumbers.length)
            return AppwedgitDayBroadcastCountNumbers[0];
        return AppwedgitDayBroadcastCountNumbers[number];
    }

    /**
     * Parse failure falls back to digit 0.
     */
    public static int getAppwidgetDayBroadcastCountNumbersDrawable(String number) {
        int code = 0;
        try {
            code = Integer.parseInt(number);
        } catch (Exception e) {
        }
        return getAppwidgetDayBroadcastCountNumbersDrawable(code);
    }

    /**
     * Same bounds as the other tables: values of 10 or more give the 0 image.
     */
    public static int getCalendarDateCountNumbersDrawable(int number) {
        if (number >= CalendarCountNumbers.length)
            return CalendarCountNumbers[0];
        return CalendarCountNumbers[number];
    }

    /**
     * Input such as "3a" fails to parse and gives the 0 image.
     */
    public static int getCalendarDateCountNumbersDrawable(String number) {
        int code = 0;
        try {
            code = Integer.parseInt(number);
        } catch (Exception e) {
        }
        return getCalendarDateCountNumbersDrawable(code);
    }
}
