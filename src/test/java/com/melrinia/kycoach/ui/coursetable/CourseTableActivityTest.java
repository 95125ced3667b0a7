/*
 * Checks the course table screen against the JSON that a `PresenterHarness` mock server returns.
 * It checks which month each request asks for, which day page and hour row each course lands in,
 * and how the table pages to the month before. Each test queues an answer before the action that
 * fetches it. Each test then waits on the server's running request count, which grows across the
 * whole test, so the first month is request 1, the next is 2, and so on. Private state is read by
 * reflection, and paging is driven through the activity's `pageChangeLis`.
 */
package com.melrinia.kycoach.ui.coursetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.daldaza.BaseApplication;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.iservice.IUCenterService;
import com.melrinia.kycoach.R;
import com.melrinia.kycoach.model.CourseTableModel;
import com.melrinia.kycoach.ui.view.CoutseTabViewPager;
import com.melrinia.kyorder.PresenterHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.mockwebserver.MockResponse;

/** The course table: a month asked as yyyyMM, courses placed by day and hour, paging across months. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w360dp-h640dp")
public class CourseTableActivityTest {
    /**
     * One harness per test instance, started in `setUp` and stopped in `tearDown`, so no queued
     * answers or request counts carry over between tests.
     */
    private final PresenterHarness h = new PresenterHarness();

    @Before
    public void setUp() throws Exception {
        h.start();
        // Routes the user center service before any activity is built, since the activity is only
        // created inside each test.
        h.route(IUCenterService.class, ArouterTurn.AROUTER_UCENTER_UCENTER_SERVICE);
    }

    @After
    public void tearDown() throws Exception {
        h.stop();
    }

    /**
     * Builds the `yyyyMM` form the `month` query parameter is compared with. `Calendar.MONTH`
     * counts from zero, hence the `+ 1`, so March 2026 gives "202603".
     */
    private static String month(Calendar c) {
        return String.format(Locale.ROOT, "%d%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
    }

    /** Waits for the month's request, then lets its answer reach the table (shown 10 ms later). */
    private void arrive(String month, int requests) throws Exception {
        // `requests` is the server's total count so far, not the count for this month, so the
        // second load of a test passes 2.
        PresenterHarness.await(() -> h.server.getRequestCount() >= requests);
        assertEquals(month, h.request().getRequestUrl().queryParameter("month"));
        // Twenty rounds of 50 ms main-looper time, about one second in all, cover the 10 ms
        // display delay. The real 20 ms sleeps let the HTTP answer come back on its own thread
        // between rounds.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void coursesLandOnTheirDayAndHourAndTheTableTurnsToTheMonthBefore() throws Exception {
        // Course a sits on day 3 at 9 o'clock and b on day 3 at 12; c on day 4 at 10 has state 4
        // and is expected to leave its cell empty.
        h.answer("{\"state\":\"1\",\"res\":[{\"id\":\"a\",\"day\":3,\"hour\":9,\"state\":1,\"tname\":\"T\"},"
                + "{\"id\":\"b\",\"day\":3,\"hour\":12,\"state\":3},{\"id\":\"c\",\"day\":4,\"hour\":10,\"state\":4}]}");
        CourseTableActivity activity = Robolectric.buildActivity(CourseTableActivity.class).setup().get();
        Calendar now = Calendar.getInstance();
        arrive(month(now), 1);

        CoutseTabViewPager pager = activity.findViewById(R.id.activity_course_viewpager);
        int days = now.getActualMaximum(Calendar.DAY_OF_MONTH);
        // One pager page for each day of the current month, such as 30 pages in April.
        assertEquals(days, pager.getAdapter().getCount());
        int today = now.get(Calendar.DAY_OF_MONTH);
        // The pager opens on today's zero-based page, held back to `days - 5` near the month's
        // end. In a 31-day month, the 10th gives page 9, while the 30th is above 26 and gives page
        // 26.
        assertEquals(today > days - 5 ? days - 5 : today - 1, pager.getCurrentItem());
        // `mListViewDay` is private, so reflection reads the list of per-day `ListView`s; index 2
        // is the third day.
        Field field = CourseTableActivity.class.getDeclaredField("mListViewDay");
        field.setAccessible(true);
        List<?> lists = (List<?>) field.get(activity);
        ListView third = (ListView) lists.get(2);
        // Rows start at 6 o'clock, so the 9 o'clock course sits at position 3 and the 12 o'clock
        // course at 6.
        assertEquals("a", ((CourseTableModel) third.getAdapter().getItem(3)).id);
        assertEquals("b", ((CourseTableModel) third.getAdapter().getItem(6)).id);
        assertNull(((ListView) lists.get(3)).getAdapter().getItem(4));
        // the course is drawn in its hour's cell, one eighteenth of the table's height
        TextView cell = third.getChildAt(3).findViewById(R.id.activity_coursetable_itemtext);
        assertEquals("T", cell.getText().toString());
        // The delta of 1 allows for rounding; a 540 px pager expects a cell of 29 px, give or take
        // one.
        assertEquals(pager.getHeight() / 18 - 1, cell.getHeight(), 1);

        // Queued before paging so the month-before request finds an empty answer ready.
        h.answer("{\"state\":\"1\",\"res\":[]}");
        pager.setCurrentItem(0, false);
        // States 1 then 0 are `ViewPager`'s dragging and idle states; ending a drag on page 0 is
        // what turns the table back a month.
        activity.pageChangeLis.onPageScrollStateChanged(1);
        activity.pageChangeLis.onPageScrollStateChanged(0);
        // Pinning the date to the first before subtracting a month keeps the expected month a
        // plain calendar step back.
        now.set(Calendar.DAY_OF_MONTH, 1);
        now.add(Calendar.MONTH, -1);
        arrive(month(now), 2);
        assertEquals((now.get(Calendar.MONTH) + 1) + "月",
                ((TextView) activity.findViewById(R.id.activity_coursetable_monthtext)).getText().toString());
        // After turning back, the table opens on the last-five-days page of that month, for
        // example page 25 in a 30-day month.
        assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH) - 5, pager.getCurrentItem());
    }

    @Test
    public void aMonthThatFailedToLoadIsNotSkippedByTheNextPage() throws Exception {
        h.answer("{\"state\":\"1\",\"res\":[]}");
        CourseTableActivity activity = Robolectric.buildActivity(CourseTableActivity.class).setup().get();
        Calendar now = Calendar.getInstance();
        arrive(month(now), 1);
        CoutseTabViewPager pager = activity.findViewById(R.id.activity_course_viewpager);
        TextView monthText = activity.findViewById(R.id.activity_coursetable_monthtext);

        // the month before fails to load: the table stays on this month
        h.server.enqueue(new MockResponse().setResponseCode(500));
        pager.setCurrentItem(0, false);
        activity.pageChangeLis.onPageScrollStateChanged(1);
        activity.pageChangeLis.onPageScrollStateChanged(0);
        // A clone, so `now` keeps the current month for the label check.
        Calendar before = (Calendar) now.clone();
        before.set(Calendar.DAY_OF_MONTH, 1);
        before.add(Calendar.MONTH, -1);
        arrive(month(before), 2);
        // The label still shows the current month, so the failed month was never taken as loaded.
        assertEquals((now.get(Calendar.MONTH) + 1) + "月", monthText.getText().toString());

        // paging back again asks for the month before, not the one before that
        h.answer("{\"state\":\"1\",\"res\":[]}");
        pager.setCurrentItem(0, false);
        activity.pageChangeLis.onPageScrollStateChanged(1);
        activity.pageChangeLis.onPageScrollStateChanged(0);
        // Request 3 asks for the same month as request 2, not two months back.
        arrive(month(before), 3);
        // With a successful answer, the label now shows the earlier month.
        assertEquals((before.get(Calendar.MONTH) + 1) + "月", monthText.getText().toString());
    }
}
