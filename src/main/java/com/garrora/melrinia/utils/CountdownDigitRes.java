/*
 * Maps a digit from 0 to 9 to one of three parallel sets of drawable resource ids, where element n
 * of each array is the image for digit n. The int lookups fall back to digit 0's image for any
 * index outside the array, and the string overloads parse the text and then delegate to the int
 * ones. dayBroadcastCountdownIcons has no lookup method here and is read directly. All three
 * arrays are public and non-final, so callers can replace them.
 */
package com.garrora.melrinia.utils;

import com.garrora.melrinia.R;

public class CountdownDigitRes {
    public static int[] dayBroadcastCountdownIcons = {R.drawable.melrinia_day_broadcast_countdown_0,
            R.drawable.melrinia_day_broadcast_countdown_1,
            R.drawable.melrinia_day_broadcast_countdown_2,
            R.drawable.melrinia_day_broadcast_countdown_3,
            R.drawable.melrinia_day_broadcast_countdown_4,
            R.drawable.melrinia_day_broadcast_countdown_5,
            R.drawable.melrinia_day_broadcast_countdown_6,
            R.drawable.melrinia_day_broadcast_countdown_7,
            R.drawable.melrinia_day_broadcast_countdown_8,
            R.drawable.melrinia_day_broadcast_countdown_9};

    public static int[] appWidgetCountdownIcons = {R.drawable.melrinia_appwidget_day_broadcast_countdown_0,
            R.drawable.melrinia_appwidget_day_broadcast_countdown_1,
            R.drawable.melrinia_appwidget_day_broadcast_countdown_2,
            R.drawable.melrinia_appwidget_day_broadcast_countdown_3,
            R.drawable.melrinia_appwidget_day_broadcast_countdown_4,
            R.drawable.melrinia_appwidget_day_broadcast_countdown_5,
            R.drawable.melrinia_appwidget_day_broadcast_countdown_6,
            R.drawable.melrinia_appwidget_day_broadcast_countdown_7,
            R.drawable.melrinia_appwidget_day_broadcast_countdown_8,
            R.drawable.melrinia_appwidget_day_broadcast_countdown_9};

    public static int getAppWidgetCountdownIcon(int posion) {
        // A negative index or one past the end of the ten entries returns the digit 0 image rather
        // than throwing; for example, 12 gives the _0 drawable.
        if (posion < 0 || posion >= appWidgetCountdownIcons.length) {
            return appWidgetCountdownIcons[0];
        }
        return appWidgetCountdownIcons[posion];
    }

    public static int getAppWidgetCountdownIcon(String countStr) {
        int position = 0;
        try {
            // Any parse failure leaves position at 0, so the digit 0 image comes back; this covers
            // null, empty, " 5" with a space, and "7x". "07" parses to 7, and "-3" parses but is
            // then caught by the range check.
            position = Integer.parseInt(countStr);
        } catch (Exception e) {
        }
        return getAppWidgetCountdownIcon(position);
    }

    public static int[] calendarCountIcons = {R.drawable.melrinia_calendar_count_0,
            R.drawable.melrinia_calendar_count_1,
            R.drawable.melrinia_calendar_count_2,
            R.drawable.melrinia_calendar_count_3,
            R.drawable.melrinia_calendar_count_4,
            R.drawable.melrinia_calendar_count_5,
            R.drawable.melrinia_calendar_count_6,
            R.drawable.melrinia_calendar_count_7,
            R.drawable.melrinia_calendar_count_8,
            R.drawable.melrinia_calendar_count_9};

    public static int getCalendarCountIcon(int posion) {
        // Uses the same clamping rule as the widget lookup: an index outside the array gives the
        // count_0 image.
        if (posion < 0 || posion >= calendarCountIcons.length) {
            return calendarCountIcons[0];
        }
        return calendarCountIcons[posion];
    }

    public static int getCalendarCountIcon(String countStr) {
        int position = 0;
        try {
            // If parsing fails, position stays 0 and the digit 0 image is returned.
            position = Integer.parseInt(countStr);
        } catch (Exception e) {
        }
        return getCalendarCountIcon(position);
    }
}
