/*
 * Maps a single decimal digit to the drawable for that digit in one of two image sets, the
 * broadcast countdown digits and the calendar count digits. Each array is indexed by the digit, so
 * position 3 holds the 3 image. The String overloads parse their text and then hand the number to
 * the int overloads, which do the range check.
 */
package com.melrinia.kyhome.util;

import com.melrinia.kyhome.R;

public class NumberUtil {
    /**
     * Index i holds the image for digit i, and the range check below relies on there being exactly
     * ten entries.
     */
    public static int[] HomeDayBroadcastCountNumbers = new int[]{
            R.drawable.melrinia_day_broadcast_countdown_0,
            R.drawable.melrinia_day_broadcast_countdown_1,
            R.drawable.melrinia_day_broadcast_countdown_2,
            R.drawable.melrinia_day_broadcast_countdown_3,
            R.drawable.melrinia_day_broadcast_countdown_4,
            R.drawable.melrinia_day_broadcast_countdown_5,
            R.drawable.melrinia_day_broadcast_countdown_6,
            R.drawable.melrinia_day_broadcast_countdown_7,
            R.drawable.melrinia_day_broadcast_countdown_8,
            R.drawable.melrinia_day_broadcast_countdown_9};
    public static int[] CalendarCountNumbers = new int[]{
            R.drawable.melrinia_calendar_count_0,
            R.drawable.melrinia_calendar_count_1,
            R.drawable.melrinia_calendar_count_2,
            R.drawable.melrinia_calendar_count_3,
            R.drawable.melrinia_calendar_count_4,
            R.drawable.melrinia_calendar_count_5,
            R.drawable.melrinia_calendar_count_6,
            R.drawable.melrinia_calendar_count_7,
            R.drawable.melrinia_calendar_count_8,
            R.drawable.melrinia_calendar_count_9};

    public static int getHomeDayBroadcastCountNumbersDrawable(int number) {
        // A negative value or any value of 10 or more falls back to the digit 0 drawable, so 12
        // shows 0 rather than 1 and 2.
        if (number < 0 || number >= HomeDayBroadcastCountNumbers.length) {
            return HomeDayBroadcastCountNumbers[0];
        }
        return HomeDayBroadcastCountNumbers[number];
    }

    /**
     * Parses the text and shows its digit. Text that fails to parse, including null, empty or
     * padded text such as " 7", becomes 0 and so the 0 image. A parsed value such as "12" still
     * goes through the int overload's range check.
     */
    public static int getHomeDayBroadcastCountNumbersDrawable(String number) {
        int numbers = 0;
        try {
            numbers = Integer.parseInt(number);
        } catch (Exception es) {
            numbers = 0;
        }
        return getHomeDayBroadcastCountNumbersDrawable(numbers);
    }

    public static int getCalendarDateCountNumbersDrawable(int number) {
        // Uses the same fallback as the broadcast digits: negative values or values of 10 or more
        // show the 0 drawable.
        if (number < 0 || number >= CalendarCountNumbers.length) {
            return CalendarCountNumbers[0];
        }
        return CalendarCountNumbers[number];
    }

    /**
     * Follows the same parsing rule for the calendar set, so unparseable text shows the 0 image.
     */
    public static int getCalendarDateCountNumbersDrawable(String number) {
        int numbers = 0;
        try {
            numbers = Integer.parseInt(number);
        } catch (Exception es) {
            numbers = 0;
        }
        return getCalendarDateCountNumbersDrawable(numbers);
    }
}
