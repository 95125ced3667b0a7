package com.garrora.melrinia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.garrora.melrinia.QzLocalServer;
import com.garrora.melrinia.R;
import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.ui.widget.TimeArticleWidget;
import com.garrora.melrinia.ui.widget.TodayStudyWidget;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.iservice.ILoginService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.time.Duration;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Widgets placed on the launcher, answered by the local server through the qz environment prefix:
 * the today-study widget's update starts TodayStudyWidgetService, which draws today's learning time
 * from the sign info, after the month's sign record; the article widget's starts
 * TimeArticleWidgetService, which draws the countdown and the articles.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", shadows = WidgetScreensTest.LauncherWidgets.class)
public class WidgetScreensTest {

    /** The launcher applies an update addressed to a provider to each of its placed widgets. */
    @Implements(AppWidgetManager.class)
    public static class LauncherWidgets extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private QzLocalServer local;
    private ServiceController<?> service;
    private ActivityController<Activity> launcher;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @Before
    public void localServer() throws Exception {
        local = new QzLocalServer(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/-mapi.study-app.example/task/calendar/signInfo")) {
                    return new MockResponse().setBody("{\"status\":200,\"result\":{\"today_is_sign\":\"1\",\"today_learn_times\":\"5430\"}}");
                }
                if (path.equals("/-api.study-app.example/api-cpp/sign-record")) {
                    return new MockResponse().setBody("{\"status\":200,\"result\":{\"is_sign\":true,\"record\":[\""
                            + request.getRequestUrl().queryParameter("end_day") + "\"]}}");
                }
                if (path.equals("/-api.app-host.example/api-cpp/user/plug_article/list")) {
                    return new MockResponse().setBody("{\"status\":200,\"result\":{\"articles\":["
                            + "{\"order\":1,\"news_id\":5,\"news_url\":\"http://localhost/a/5\",\"news_title\":\"2027考研报名今日开始\","
                            + "\"news_publish_time\":\"2026-10-08 09:00:00\"}],"
                            + "\"ky_countdown\":{\"days\":\"180\",\"year\":\"2027\",\"ctime\":\"2026年12月16日\"}}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        ILoginService login = ArouterTurn.getLoginService();
        long now = System.currentTimeMillis() / 1000;
        login.setTreatyLocalTime(now);
        login.setTreatyServerTime(now);
        local.pointQzClientsHere(RuntimeEnvironment.getApplication());
    }

    @After
    public void closeEverything() throws Exception {
        if (launcher != null) {
            launcher.pause().stop().destroy();
        }
        if (service != null) {
            service.destroy();
        }
        local.close();
        RunningApp.forgetRouter();
    }

    @Test
    public void thePlacedWidgetShowsTodaysLearningTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        int id = shadowOf(widgets).createWidget(TodayStudyWidget.class, R.layout.view_widget_today_study);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TodayStudyWidgetService.class.getName(), started.getComponent().getClassName());

        service = Robolectric.buildService(TodayStudyWidgetService.class, started).create().startCommand(0, 1);
        for (int i = 0; i < 200 && !"30".contentEquals(minutes(widgets, id).getText()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        View widget = shadowOf(widgets).getViewFor(id);
        TextView hours = widget.findViewById(R.id.tv_hour);
        assertEquals("1", hours.getText().toString());
        assertEquals("30", minutes(widgets, id).getText().toString());

        // the launcher's page holding the widget
        launcher = Robolectric.buildActivity(Activity.class).setup();
        launcher.get().setContentView(widget);
        shadowOf(Looper.getMainLooper()).idle();
        RunningApp.saveScreen(launcher.get(), "widget-today-study");
        assertTrue(hours.getWidth() > 0 && hours.getHeight() > 0);
    }

    @Test
    public void theArticleWidgetShowsTheCountdownAndArticles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        int id = shadowOf(widgets).createWidget(TimeArticleWidget.class, R.layout.view_widget_time_article);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TimeArticleWidgetService.class.getName(), started.getComponent().getClassName());

        service = Robolectric.buildService(TimeArticleWidgetService.class, started).create().startCommand(0, 1);
        TextView article = null;
        for (int i = 0; i < 200 && (article == null || !"2027考研报名今日开始".contentEquals(article.getText())); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            article = shadowOf(widgets).getViewFor(id).findViewById(R.id.task_news_summary);
        }
        View widget = shadowOf(widgets).getViewFor(id);
        assertEquals("2027考研报名今日开始", article.getText().toString());
        assertEquals("2026-10-08", ((TextView) widget.findViewById(R.id.task_news_time)).getText().toString());
        TextView days = widget.findViewById(R.id.task_broadcast_day);
        assertEquals("180 ", days.getText().toString());

        launcher = Robolectric.buildActivity(Activity.class).setup();
        launcher.get().setContentView(widget);
        shadowOf(Looper.getMainLooper()).idle();
        RunningApp.saveScreen(launcher.get(), "widget-time-article");
        assertTrue(article.getWidth() > 0 && article.getHeight() > 0 && days.getWidth() > 0);
    }

    private static TextView minutes(AppWidgetManager widgets, int id) {
        return shadowOf(widgets).getViewFor(id).findViewById(R.id.tv_min);
    }
}
