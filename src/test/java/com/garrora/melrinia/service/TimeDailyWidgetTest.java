/*
 * Places each of three app widgets through the AppWidgetManager shadow, runs the service that the
 * widget's update starts, and checks the drawn texts once a QzLocalServer has answered the
 * service's requests by path. placed() creates the widget, takes the started-service intent,
 * builds and starts that service, and polls until a chosen TextView shows the expected text;
 * onTheLauncher then lays the widget out in a plain activity and saves a PNG. The LauncherWidgets
 * shadow makes an update addressed to a provider reach its placed widgets. The service controller
 * is kept in a field so that closeEverything can destroy it before closing the server and
 * forgetting ARouter.
 */
package com.garrora.melrinia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.garrora.melrinia.QzLocalServer;
import com.garrora.melrinia.R;
import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.ui.activity.SplashActivity;
import com.garrora.melrinia.ui.widget.TimeArticleWidget;
import com.garrora.melrinia.ui.widget.TimeDailyAppWidget;
import com.garrora.melrinia.ui.widget.TodayStudyWidget;
import com.melrinia.kyucenter.SignedInScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The widgets, placed on the launcher and answered by the local server through the qz environment prefix:
 * the daily widget's update starts TimeDailyWidgetService, which draws the day's text and countdown; the
 * today-study widget's starts TodayStudyWidgetService, which draws today's learning time from the sign info,
 * after the month's sign record; the article widget's starts TimeArticleWidgetService, which draws the
 * countdown and the articles.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", shadows = TimeDailyWidgetTest.LauncherWidgets.class)
public class TimeDailyWidgetTest {

    /** The launcher applies an update addressed to a provider to each of its placed widgets. */
    @Implements(AppWidgetManager.class)
    public static class LauncherWidgets extends ShadowAppWidgetManager {
        /**
         * Forwards to the id-based update for each widget placed for that provider, so the views
         * that getViewFor returns show what the service drew.
         */
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private QzLocalServer local;
    private ServiceController<?> service;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @Before
    public void localServer() throws Exception {
        // Paths carry the host after a leading "/-"; any other path gets null from this handler.
        local = new QzLocalServer((request, path) -> {
            if (path.equals("/-api.study-app.example/api-cpp/daily-language")) {
                return "{\"status\":200,\"result\":{\"id\":\"4\",\"date_title\":\"2027考研倒计时\","
                        + "\"detail\":\"每天进步一点点\",\"ky_remain_day\":\"180\"}}";
            }
            if (path.equals("/-mapi.study-app.example/task/calendar/signInfo")) {
                // Worked: today_learn_times 5430 shows as 1 hour and 30 minutes in the today-study
                // widget (5430 = 3600 + 1800 + 30).
                return "{\"status\":200,\"result\":{\"today_is_sign\":\"1\",\"today_learn_times\":\"5430\"}}";
            }
            if (path.equals("/-api.study-app.example/api-cpp/sign-record")) {
                // The record echoes the end_day the service asked for, so the month's record
                // always holds that day.
                return "{\"status\":200,\"result\":{\"is_sign\":true,\"record\":[\"" + request.getRequestUrl().queryParameter("end_day") + "\"]}}";
            }
            if (path.equals("/-api.app-host.example/api-cpp/user/plug_article/list")) {
                return "{\"status\":200,\"result\":{\"articles\":["
                        + "{\"order\":1,\"news_id\":5,\"news_url\":\"http://localhost/a/5\",\"news_title\":\"2027考研报名今日开始\","
                        + "\"news_publish_time\":\"2026-10-08 09:00:00\"}],"
                        + "\"ky_countdown\":{\"days\":\"180\",\"year\":\"2027\",\"ctime\":\"2026年12月16日\"}}}";
            }
            return null;
        });
        SignedInScreens.acceptTreaty();
        // Points the app's qz clients at the local server.
        local.pointQzClientsHere(RuntimeEnvironment.getApplication());
    }

    @After
    public void closeEverything() throws Exception {
        if (service != null) {
            // Set only once placed() has run; destroying it stops the service before the server
            // closes.
            service.destroy();
        }
        local.close();
        // Leaves ARouter unstarted for the next test class, as routerNotYetStarted does before
        // this one.
        RunningApp.forgetRouter();
    }

    /**
     * Places the provider's widget, runs the service that its update starts (which must be this one) until the
     * widget's view shows this text, and hands back the widget's view.
     */
    private View placed(Class<? extends AppWidgetProvider> provider, int layout, Class<? extends Service> expected,
                        int view, String text) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        int id = shadowOf(widgets).createWidget(provider, layout);
        // Creating the widget runs the provider's update, whose started service is taken from the
        // shadow's queue here.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(expected.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(expected, started).create().startCommand(0, 1);
        // At most 200 steps of 20 ms real sleep and 50 ms of looper time, so about 4 s of real
        // waiting before the check below fails.
        RunningApp.idleUntil(() -> {
            TextView shown = shadowOf(widgets).getViewFor(id).findViewById(view);
            // contentEquals compares the expected text with any CharSequence the view holds,
            // including spanned text.
            return shown != null && text.contentEquals(shown.getText());
        }, 200);
        return shadowOf(widgets).getViewFor(id);
    }

    /** The launcher's page holding the widget, drawn into this PNG. */
    private void onTheLauncher(View widget, String png) throws Exception {
        // A plain activity hosts the widget, so the widget gets a real layout size before it is
        // drawn.
        Activity launcher = local.open(Activity.class, null).get();
        launcher.setContentView(widget);
        // Lets the layout pass run, so the drawn window has a size.
        shadowOf(Looper.getMainLooper()).idle();
        RunningApp.saveScreen(launcher, png);
    }

    private static String text(View widget, int view) {
        return ((TextView) widget.findViewById(view)).getText().toString();
    }

    @Test
    public void thePlacedWidgetShowsTheDaysTextAndCountdown() throws Exception {
        // tv_count shows "180 ", with a trailing space, for ky_remain_day 180, so the wait matches
        // that exact text.
        View widget = placed(TimeDailyAppWidget.class, R.layout.view_widget_time_daily, TimeDailyWidgetService.class, R.id.tv_count, "180 ");
        assertTrue(local.paths.toString(), local.paths.contains("/-api.study-app.example/api-cpp/daily-language"));
        assertEquals("180 ", text(widget, R.id.tv_count));
        assertEquals("每天进步一点点", text(widget, R.id.day_broadcast_right_info));
        assertEquals("2027考研倒计时", text(widget, R.id.tv_time));
        onTheLauncher(widget, "widget-time-daily");

        // a tap on the day's text opens the app (through the splash, as the home was never reached)
        TextView detail = widget.findViewById(R.id.day_broadcast_right_info);
        int[] at = new int[2];
        int[] root = new int[2];
        detail.getLocationInWindow(at);
        widget.getLocationInWindow(root);
        // Centre of the detail view relative to the widget's root, which are the coordinates
        // dispatchTouchEvent takes.
        float x = at[0] - root[0] + detail.getWidth() / 2f;
        float y = at[1] - root[1] + detail.getHeight() / 2f;
        widget.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // DOWN at time 0 and UP at 10 ms, at the same point, form a tap on the detail view.
        widget.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void thePlacedWidgetShowsTodaysLearningTime() throws Exception {
        // Waits on tv_min showing "30"; tv_hour should already show "1" by then.
        View widget = placed(TodayStudyWidget.class, R.layout.view_widget_today_study, TodayStudyWidgetService.class, R.id.tv_min, "30");
        TextView hours = widget.findViewById(R.id.tv_hour);
        assertEquals("1", hours.getText().toString());
        assertEquals("30", text(widget, R.id.tv_min));
        onTheLauncher(widget, "widget-today-study");
        // A positive size once the launcher page is drawn shows that the hour text is laid out,
        // not collapsed.
        assertTrue(hours.getWidth() > 0 && hours.getHeight() > 0);
    }

    @Test
    public void theArticleWidgetShowsTheCountdownAndArticles() throws Exception {
        View widget = placed(TimeArticleWidget.class, R.layout.view_widget_time_article, TimeArticleWidgetService.class,
                R.id.task_news_summary, "2027考研报名今日开始");
        TextView article = widget.findViewById(R.id.task_news_summary);
        assertEquals("2027考研报名今日开始", article.getText().toString());
        // The publish time 2026-10-08 09:00:00 is shown as its date part only.
        assertEquals("2026-10-08", text(widget, R.id.task_news_time));
        TextView days = widget.findViewById(R.id.task_broadcast_day);
        // The days come from ky_countdown.days 180 and keep the trailing space that the daily
        // widget also shows.
        assertEquals("180 ", days.getText().toString());
        onTheLauncher(widget, "widget-time-article");
        assertTrue(article.getWidth() > 0 && article.getHeight() > 0 && days.getWidth() > 0);
    }
}
