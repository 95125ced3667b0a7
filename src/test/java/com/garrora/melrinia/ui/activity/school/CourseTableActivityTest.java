/*
 * Checks CourseTableActivity's step back across a year boundary: the activity's private calendar
 * is set to January 1 through reflection, loadAdjacentMonth is called, and the private dateInfos
 * list must then hold the 31 days of December of the year before. For the length of the test the
 * API base URL points at a localhost port, and it is restored in finally so later tests see the
 * original.
 */
package com.garrora.melrinia.ui.activity.school;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.daldaza.BaseApplication;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.bean.CourseTableInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

/** The school course table: stepping back from January builds December of the year before. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w360dp-h640dp")
public class CourseTableActivityTest {

    @Test
    public void theMonthBeforeJanuaryIsDecemberOfTheYearBefore() throws Exception {
        String api = UrlConfig.apiBaseUrl;
        // Sends the screen's requests to localhost instead of the configured API while the month
        // is built.
        UrlConfig.apiBaseUrl = "http://localhost:1";
        try {
            CourseTableActivity activity = Robolectric.buildActivity(CourseTableActivity.class).setup().get();
            // calendar is private, so it is reached by reflection; setting the returned object
            // changes the activity's own calendar, because it is the same instance.
            Field field = CourseTableActivity.class.getDeclaredField("calendar");
            field.setAccessible(true);
            Calendar shown = (Calendar) field.get(activity);
            int year = shown.get(Calendar.YEAR);
            // For example, in 2026 this gives January 1, 2026, and the expected result is December
            // 2025: 31 days, the first dated December 1, 2025.
            shown.set(year, Calendar.JANUARY, 1);

            activity.loadAdjacentMonth();
            // Twenty rounds of 50 ms of looper time plus a 20 ms sleep give work done off the main
            // thread time to post its result.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }

            field = CourseTableActivity.class.getDeclaredField("dateInfos");
            field.setAccessible(true);
            List<?> days = (List<?>) field.get(activity);
            assertEquals(31, days.size());
            Calendar first = Calendar.getInstance();
            first.setTime(((CourseTableInfo) days.get(0)).date);
            assertEquals(year - 1, first.get(Calendar.YEAR));
            assertEquals(Calendar.DECEMBER, first.get(Calendar.MONTH));
            assertEquals(1, first.get(Calendar.DAY_OF_MONTH));
        } finally {
            UrlConfig.apiBaseUrl = api;
        }
    }
}
