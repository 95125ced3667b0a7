/*
 * Formats byte counts as megabytes, formats millisecond durations as HH:MM:SS, and converts dp to
 * pixels using the device density.
 */
package com.garrora.melrinia.utils;

import android.content.Context;

public class FormatUtil {

    public static String formatMegabytes(long size) {

        // Divides by 1024 twice, so 1572864 bytes gives "1.50". The decimal separator follows the
        // default locale.
        return String.format("%.2f", size / 1024.0 / 1024.0);
    }

    public static String formatDuration(int duration) {
        // The input is in milliseconds, and the sub-second remainder is dropped. Hours are not
        // capped at 24, so 3725000 ms gives 01:02:05.
        duration = duration / 1000;
        int hours = duration / 3600;
        int minutes = (duration - hours * 3600) / 60;
        int seconds = duration - hours * 3600 - minutes * 60;

        String showtime = "";
        if (hours < 10) {
            showtime += "0" + hours + ":";
        } else {
            showtime += hours + ":";
        }
        if (minutes < 10) {
            showtime += "0" + minutes + ":";
        } else {
            showtime += minutes + ":";
        }
        if (seconds < 10) {
            showtime += "0" + seconds;
        } else {
            showtime += seconds;
        }
        return showtime;
    }

    public static int dpToPx(Context context, int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive results to the nearest pixel.
        return (int) (dp * scale + 0.5f);
    }
}
