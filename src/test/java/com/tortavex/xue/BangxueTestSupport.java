package com.tortavex.xue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.daldaza.http.Http;
import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.ui.activity.HomeTabActivity;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kybaseapp.ServiceRoutes;
import com.melrinia.kybaseapp.iservice.IAppService;
import com.melrinia.kybaseapp.iservice.ILoginService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpCookie;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * For the bangxue tests: the login and app services that the bangxue code asks; for the screen
 * tests, the app's main and xuetang APIs on a local server behind the integrity check (the test's
 * own BaseHttpClient.setIsCheckKey(false)), and bangxue links opened from the main screen as a
 * signed-in user (the accepted treaty and the session cookie a sign-in leaves).
 */
public final class BangxueTestSupport {
    public final MockWebServer server = new MockWebServer();
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private Activity home;

    /** Starts the local server with these answers (none: every path answers 404). */
    public BangxueTestSupport(Dispatcher answers) throws Exception {
        server.setDispatcher(answers != null ? answers : new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        String local = server.getHostName() + ":" + server.getPort();
        BaseUrlConstant.setBaseDomain("http", local);
        BaseUrlConstant.setXuetangApiDomain("http", local);
        BaseHttpClient.setIsCheckKey(false);
    }

    /** Starts the local server answering each request with the body that answers gives for it and its path (with the query), or 404 where it gives null. */
    public static BangxueTestSupport answering(BiFunction<RecordedRequest, String, String> answers) throws Exception {
        return new BangxueTestSupport(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = answers.apply(request, request.getPath());
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
    }

    /** Opens the link from the main screen, signed in, and returns the start of this screen. */
    public Intent openLink(String link, Class<? extends Activity> screen) throws Exception {
        ILoginService login = ArouterTurn.getLoginService();
        long now = System.currentTimeMillis() / 1000;
        login.setTreatyLocalTime(now);
        login.setTreatyServerTime(now);
        Http.addCookie(new HttpCookie(UrlConfig.fdxAuthKey, "1"));
        home = open(HomeTabActivity.class, null);
        ArouterTurn.getAppService().analysisUrl(home, link);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Opens the link from the main screen, signed in, and builds and resumes the screen it starts, which must be this one. */
    public <T extends Activity> T openByLink(String link, Class<T> screen) throws Exception {
        return open(screen, openLink(link, screen));
    }

    /** Builds and resumes the screen; close() ends it. */
    public <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Lets the network answer, then the main looper run for this long. */
    public static void idle(int millis) throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The shown TextView under root whose text holds this text, or null. */
    public static TextView shownText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isShown()) {
                return (TextView) view;
            }
        }
        return null;
    }

    /** Closes the screens and puts the settings back. */
    public void close() throws Exception {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        BaseHttpClient.setIsCheckKey(true);
        Http.clearCookies();
        BaseUrlConstant.setBaseDomain("https", "mapi.service.example");
        BaseUrlConstant.setXuetangApiDomain("https", "xapi.cloud.example");
        server.shutdown();
        RunningApp.forgetRouter();
    }

    public static void routeServices(String uid) throws Exception {
        Map<String, Object> login = new HashMap<>();
        login.put("getUID", uid);
        login.put("isUserLogin", true);
        login.put("getTalAccToken", "token");
        ServiceRoutes.route(ArouterTurn.AROUTER_LOGIN_LOGINSERVICE, "login", ILoginService.class, login);
        Map<String, Object> app = new HashMap<>();
        app.put("getKYBAuthCookieName", "KYB_AUTH");
        app.put("getQZBAuthCookieName", "QZB_AUTH");
        ServiceRoutes.route(ArouterTurn.AROUTER_APP_APPSERVICE, "app", IAppService.class, app);
    }
}
