package com.garrora.melrinia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import com.garrora.melrinia.ui.widget.TimeDailyAppWidget;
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
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The daily widget, placed on the launcher: its update starts TimeDailyWidgetService, which draws
 * the day's text and countdown that the local server answers (through the qz environment prefix).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", shadows = TimeDailyWidgetTest.LauncherWidgets.class)
public class TimeDailyWidgetTest {

    /** The launcher applies an update addressed to a provider to each of its placed widgets. */
    @Implements(AppWidgetManager.class)
    public static class LauncherWidgets extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private final List<String> paths = new CopyOnWriteArrayList<>();
    private QzLocalServer local;
    private ServiceController<TimeDailyWidgetService> service;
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
                paths.add(path);
                if (path.equals("/-api.study-app.example/api-cpp/daily-language")) {
                    return new MockResponse().setBody("{\"status\":200,\"result\":{\"id\":\"4\",\"date_title\":\"2027考研倒计时\","
                            + "\"detail\":\"每天进步一点点\",\"ky_remain_day\":\"180\"}}");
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
    public void thePlacedWidgetShowsTheDaysTextAndCountdown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        int id = shadowOf(widgets).createWidget(TimeDailyAppWidget.class, R.layout.view_widget_time_daily);
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(TimeDailyWidgetService.class.getName(), started.getComponent().getClassName());

        service = Robolectric.buildService(TimeDailyWidgetService.class, started).create().startCommand(0, 1);
        for (int i = 0; i < 200 && !"180 ".contentEquals(count(widgets, id).getText()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(paths.toString(), paths.contains("/-api.study-app.example/api-cpp/daily-language"));
        View widget = shadowOf(widgets).getViewFor(id);
        assertEquals("180 ", count(widgets, id).getText().toString());
        assertEquals("每天进步一点点", ((TextView) widget.findViewById(R.id.day_broadcast_right_info)).getText().toString());
        assertEquals("2027考研倒计时", ((TextView) widget.findViewById(R.id.tv_time)).getText().toString());

        // the launcher's page holding the widget
        launcher = Robolectric.buildActivity(Activity.class).setup();
        launcher.get().setContentView(widget);
        shadowOf(Looper.getMainLooper()).idle();
        RunningApp.saveScreen(launcher.get(), "widget-time-daily");
    }

    private static TextView count(AppWidgetManager widgets, int id) {
        return shadowOf(widgets).getViewFor(id).findViewById(R.id.tv_count);
    }
}
