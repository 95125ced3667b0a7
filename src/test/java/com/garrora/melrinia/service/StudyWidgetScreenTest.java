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
 * The today-study widget, placed on the launcher: its update starts TodayStudyWidgetService, which
 * draws today's learning time from the sign info that the local server answers (through the qz
 * environment prefix), after the month's sign record.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", shadows = StudyWidgetScreenTest.LauncherWidgets.class)
public class StudyWidgetScreenTest {

    /** The launcher applies an update addressed to a provider to each of its placed widgets. */
    @Implements(AppWidgetManager.class)
    public static class LauncherWidgets extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private QzLocalServer local;
    private ServiceController<TodayStudyWidgetService> service;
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

    private static TextView minutes(AppWidgetManager widgets, int id) {
        return shadowOf(widgets).getViewFor(id).findViewById(R.id.tv_min);
    }
}
