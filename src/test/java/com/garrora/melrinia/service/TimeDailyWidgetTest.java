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

    private QzLocalServer local;
    private ServiceController<TimeDailyWidgetService> service;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @Before
    public void localServer() throws Exception {
        local = new QzLocalServer((request, path) -> {
            if (path.equals("/-api.study-app.example/api-cpp/daily-language")) {
                return "{\"status\":200,\"result\":{\"id\":\"4\",\"date_title\":\"2027考研倒计时\","
                        + "\"detail\":\"每天进步一点点\",\"ky_remain_day\":\"180\"}}";
            }
            return null;
        });
        SignedInScreens.acceptTreaty();
        local.pointQzClientsHere(RuntimeEnvironment.getApplication());
    }

    @After
    public void closeEverything() throws Exception {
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
        RunningApp.idleUntil(() -> "180 ".contentEquals(count(widgets, id).getText()), 200);
        assertTrue(local.paths.toString(), local.paths.contains("/-api.study-app.example/api-cpp/daily-language"));
        View widget = shadowOf(widgets).getViewFor(id);
        assertEquals("180 ", count(widgets, id).getText().toString());
        assertEquals("每天进步一点点", ((TextView) widget.findViewById(R.id.day_broadcast_right_info)).getText().toString());
        assertEquals("2027考研倒计时", ((TextView) widget.findViewById(R.id.tv_time)).getText().toString());

        // the launcher's page holding the widget
        Activity launcher = local.open(Activity.class, null).get();
        launcher.setContentView(widget);
        shadowOf(Looper.getMainLooper()).idle();
        RunningApp.saveScreen(launcher, "widget-time-daily");
    }

    private static TextView count(AppWidgetManager widgets, int id) {
        return shadowOf(widgets).getViewFor(id).findViewById(R.id.tv_count);
    }
}
