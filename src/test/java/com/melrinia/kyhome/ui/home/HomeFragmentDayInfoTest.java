/*
 * Hosts HomeFragment in a bare FragmentActivity whose requests go to a MockWebServer. The login,
 * app and signin services are routed, and the task route group is added to ARouter. The first test
 * checks the day request's query parameters and that the answer is cached under the user and
 * today's date. It also checks that the entry's count is stored as its tip's newid. The second
 * test hides the entry grid for a day with no entries and shows it again after a calendar refresh
 * event brings entries. Each test waits by idling the main looper in short sleeps, for about 3
 * seconds at most.
 */
package com.melrinia.kyhome.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$task;
import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kybaseapp.ServiceRoutes;
import com.melrinia.kybaseapp.model.event.OnDoRefreshCalendarEvent;
import com.melrinia.kybaseapp.iservice.IAppService;
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.melrinia.kybaseapp.iservice.ISigninService;
import com.melrinia.kyhome.R;
import com.melrinia.kyhome.db.CacheDateInfoOperate;
import com.melrinia.kyhome.db.HomeTipModelOperate;
import com.melrinia.kyhome.model.DateCache;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.robolectric.android.controller.ActivityController;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The calendar home asks for the selected day with the user's school, major and year, keeps the answer per user and day, and marks the entries' counts as seen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HomeFragmentDayInfoTest {
    /**
     * One server per test; tearDown shuts it down after the screen is destroyed.
     */
    private final MockWebServer server = new MockWebServer();
    private ActivityController<FragmentActivity> controller;

    @After
    public void tearDown() throws Exception {
        // the home page listens for login changes: it goes with its screen, so later tests' servers see none of its requests
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // The key check is turned off in each test and turned back on here.
        BaseHttpClient.setIsCheckKey(true);
        server.shutdown();
    }

    @Test
    public void theDayIsAskedForAndKeptForTheUser() throws Exception {
        // Only paths starting with "/task/calendar/newFirst" get the day's answer; every other
        // request gets "{}".
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().startsWith("/task/calendar/newFirst")) {
                    return new MockResponse().setBody("{}");
                }
                // Entry e1 has num "2", which is later found as the newid of its home-fix tip.
                return new MockResponse().setBody("{\"errcode\":\"0\",\"state\":\"0\",\"res\":{"
                        + "\"ent\":[{\"eid\":\"e1\",\"name\":\"Words\",\"num\":\"2\",\"url\":\"melrinia://?act=learn_words\"}],"
                        + "\"broadcast\":{\"date_title\":\"exam\",\"days\":\"12\"}}}");
            }
        });
        server.start();
        // Points the app's base domain at the mock server's host and port, so the fragment's
        // requests reach the dispatcher.
        BaseUrlConstant.setBaseDomain("http", server.getHostName() + ":" + server.getPort());
        BaseHttpClient.setIsCheckKey(false);
        LitePal.initialize(RuntimeEnvironment.getApplication());
        Map<String, Object> login = new HashMap<>();
        login.put("isUserLogin", true);
        login.put("getUID", "11");
        login.put("getTalAccToken", "tok");
        // School "3", major "5" and year "2027" must come back as the schid, speid and year query
        // parameters.
        login.put("getSchIDs", "3");
        login.put("getSpecID", "5");
        login.put("getYear", "2027");
        ServiceRoutes.route(ArouterTurn.AROUTER_LOGIN_LOGINSERVICE, "login", ILoginService.class, login);
        Map<String, Object> app = new HashMap<>();
        app.put("getKYBAuthCookieName", "KYB_AUTH");
        app.put("getQZBAuthCookieName", "QZB_AUTH");
        ServiceRoutes.route(ArouterTurn.AROUTER_APP_APPSERVICE, "app", IAppService.class, app);
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$task());
        // The calendar format "yyyy-MM-dd" matches the select date used for the cache key below.
        ServiceRoutes.route(ArouterTurn.AROUTER_SIGNIN_SIGNINSERVICE, "signin", ISigninService.class,
                Collections.singletonMap("getCalendarFormat", (Object) "yyyy-MM-dd"));

        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = controller.get();
        // commitNow attaches the fragment at once, so its view is created before the request loop
        // starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commitNow();

        RecordedRequest day = null;
        // Takes requests, each within 5 seconds, until one for the day's path arrives, skipping
        // the others. If none arrives, day stays null and the first assert fails with a
        // NullPointerException.
        for (RecordedRequest r; day == null && (r = server.takeRequest(5, TimeUnit.SECONDS)) != null; ) {
            day = r.getPath().startsWith("/task/calendar/newFirst") ? r : null;
        }
        assertEquals("3", day.getRequestUrl().queryParameter("schid"));
        assertEquals("5", day.getRequestUrl().queryParameter("speid"));
        assertEquals("2027", day.getRequestUrl().queryParameter("year"));
        // The day parameter is today as yyyyMMdd, while the cache key below uses yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date()), day.getRequestUrl().queryParameter("day"));

        DateCache key = new DateCache();
        key.setUserID(11);
        key.setSelectDate(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
        // Up to 150 rounds of 20 ms, about 3 seconds. Each round idles the main looper so posted
        // callbacks run, and the loop stops once the cache has content.
        for (int i = 0; i < 150 && CacheDateInfoOperate.getDateCache(key).isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(CacheDateInfoOperate.getDateCache(key).contains("Words"));
        // One more idle so work posted after the cache write runs before the tip is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", HomeTipModelOperate.findHomeFixModelByID("e1").getNewid());
    }

    @Test
    public void entriesShowAgainAfterADayWithoutThem() throws Exception {
        // A one-element array lets the anonymous dispatcher read a value the test changes later.
        final String[] entries = {"[]"};
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().startsWith("/task/calendar/newFirst")) {
                    return new MockResponse().setBody("{}");
                }
                return new MockResponse().setBody("{\"errcode\":\"0\",\"state\":\"0\",\"res\":{\"ent\":" + entries[0] + "}}");
            }
        });
        server.start();
        BaseUrlConstant.setBaseDomain("http", server.getHostName() + ":" + server.getPort());
        BaseHttpClient.setIsCheckKey(false);
        LitePal.initialize(RuntimeEnvironment.getApplication());
        Map<String, Object> login = new HashMap<>();
        login.put("isUserLogin", true);
        login.put("getUID", "11");
        login.put("getTalAccToken", "tok");
        // No school, major or year here; this test checks only the entry grid.
        ServiceRoutes.route(ArouterTurn.AROUTER_LOGIN_LOGINSERVICE, "login", ILoginService.class, login);
        Map<String, Object> app = new HashMap<>();
        app.put("getKYBAuthCookieName", "KYB_AUTH");
        app.put("getQZBAuthCookieName", "QZB_AUTH");
        ServiceRoutes.route(ArouterTurn.AROUTER_APP_APPSERVICE, "app", IAppService.class, app);
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$task());
        ServiceRoutes.route(ArouterTurn.AROUTER_SIGNIN_SIGNINSERVICE, "signin", ISigninService.class,
                Collections.singletonMap("getCalendarFormat", (Object) "yyyy-MM-dd"));
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        HomeFragment home = new HomeFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        View grid = home.requireView().findViewById(R.id.date_fix);
        // With "[]" as the entries, the loop waits for the date_fix grid to become GONE.
        for (int i = 0; i < 150 && grid.getVisibility() != View.GONE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, grid.getVisibility());

        // the next day has entries: the grid shows them
        entries[0] = "[{\"eid\":\"e2\",\"name\":\"Words\",\"num\":\"1\"}]";
        // A REFRESH_INDEX refresh posted on the default EventBus makes the fragment ask for the
        // day again. This time the dispatcher answers with entry e2.
        OnDoRefreshCalendarEvent refresh = new OnDoRefreshCalendarEvent();
        refresh.type = OnDoRefreshCalendarEvent.REFRESH_INDEX;
        EventBus.getDefault().post(refresh);
        // Waits up to about 3 seconds for the grid to become VISIBLE.
        for (int i = 0; i < 150 && grid.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, grid.getVisibility());
    }
}
