package com.melrinia.kyucenter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.daldaza.http.Http;
import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.utils.UrlAnalysisUtility;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kylogin.LoginManager;
import com.melrinia.kylogin.LoginTestRoutes;
import com.melrinia.kylogin.model.UserBasicInfoModel;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpCookie;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * For the signed-in screen tests: the app's server on a local MockWebServer that answers each
 * path with the body of its first matching prefix (404 otherwise), behind the integrity check with
 * the test's own BaseHttpClient.setIsCheckKey(false), and a signed-in user set up the way the code
 * reads it: the accepted treaty, the account SDK's session token and the stored user
 * (LoginManager.doUserLogin), with the session cookie a sign-in leaves. Test classes forget the
 * router before their application starts (RunningApp.forgetRouter in @BeforeClass), as AppStartTest does.
 */
public final class SignedInScreens {
    private final MockWebServer server = new MockWebServer();
    private final List<ActivityController<?>> opened = new ArrayList<>();

    public SignedInScreens(final Map<String, String> answers) throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                for (Map.Entry<String, String> answer : answers.entrySet()) {
                    if (request.getPath().startsWith(answer.getKey())) {
                        return new MockResponse().setBody(answer.getValue());
                    }
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        RunningApp.forgetClicks();
        BaseUrlConstant.setBaseDomain("http", server.getHostName() + ":" + server.getPort());
        behindTheCheck();
        UserBasicInfoModel user = new UserBasicInfoModel();
        user.uid = "11";
        user.uname = "小明";
        signIn(user);
    }

    /**
     * Signs the user in as the login does (an account session and LoginManager.doUserLogin), so the
     * app's login checks pass and do not sign the user out again; close() or signOut() undoes it.
     */
    public static void signIn(UserBasicInfoModel user) {
        ArouterTurn.getLoginService().initTalAccSdk();
        TalAccApiFactory.getTalAccSession().setModifiedToken("token-11");
        LoginManager.doUserLogin(user);
    }

    /** The privacy treaty, accepted now. */
    public static void acceptTreaty() {
        long now = System.currentTimeMillis() / 1000;
        ArouterTurn.getLoginService().setTreatyLocalTime(now);
        ArouterTurn.getLoginService().setTreatyServerTime(now);
    }

    /**
     * Behind the integrity check (the test's own BaseHttpClient.setIsCheckKey(false)), the treaty accepted,
     * and signed in as a sign-in leaves the session cookie (AppStartTest); leaveTheCheck puts both back.
     */
    public static void behindTheCheck() {
        BaseHttpClient.setIsCheckKey(false);
        acceptTreaty();
        Http.addCookie(new HttpCookie(UrlConfig.fdxAuthKey, "1"));
    }

    public static void leaveTheCheck() {
        BaseHttpClient.setIsCheckKey(true);
        Http.clearCookies();
    }

    public static void signOut() throws Exception {
        LoginManager.doUserLogout();
        LoginTestRoutes.resetAccountSdk();
    }

    /** The activity that the last navigation started, built and resumed, after its answers came. */
    public Activity openStarted() throws Exception {
        Intent intent = RunningApp.nextStarted();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        idle(1500);
        return controller.get();
    }

    /** Taps the control a second after the last tap (past the double-click guards) and opens the screen it starts. */
    public Activity tapToOpen(View control) throws Exception {
        idle(1000);
        control.performClick();
        return openStarted();
    }

    /** Follows the app's link (UrlAnalysisUtility) from a screen, as a tap on it does, and opens the screen it starts. */
    public Activity openByLink(String link) throws Exception {
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(link, new UrlAnalysisUtility().analysisUrl(from.get(), link));
        from.pause().stop().destroy();
        return openStarted();
    }

    /** The next request that the local server got on this path (those before it are passed over), or null after 5 s. */
    public RecordedRequest request(String path) throws InterruptedException {
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        while (request != null && !request.getPath().startsWith(path)) {
            request = server.takeRequest(5, TimeUnit.SECONDS);
        }
        return request;
    }

    /** Lets the main looper and the network run for about this long. */
    public static void idle(long millis) throws Exception {
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The first visible TextView under root whose text holds this text, or null. */
    public static TextView shown(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown TextView of the activity whose text holds this text, laid out with a width and a height. */
    public static TextView shownWithHeight(Activity activity, String text) {
        return shownWithHeight(activity.getWindow().getDecorView(), text);
    }

    /** The shown TextView under root whose text holds this text, laid out with a width and a height. */
    public static TextView shownWithHeight(View root, String text) {
        TextView view = shown(root, text);
        assertNotNull(text, view);
        assertTrue(text, view.getHeight() > 0 && view.getWidth() > 0);
        return view;
    }

    /** The first shown TextView under root whose text is this text, laid out with a height, or null. */
    public static TextView laidOut(View root, String text) {
        return root.isShown() ? find(root, text) : null;
    }

    /** Waits as RunningApp.idleUntil does (at most this many steps) for laidOut to find the text under root, and returns what it found. */
    public static TextView waitForText(View root, String text, int steps) throws Exception {
        TextView[] found = {null};
        RunningApp.idleUntil(() -> (found[0] = laidOut(root, text)) != null, steps);
        return found[0];
    }

    private static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.getHeight() > 0) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of a list (the list's direct child) that holds this view. */
    public static View row(View view) {
        View row = view;
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Taps the list row that holds this view, as the list does on a user's tap. */
    public static void tapRow(View view) {
        View row = row(view);
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    /** Closes the screens, signs out and puts the settings back. */
    public void close() throws Exception {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        signOut();
        leaveTheCheck();
        BaseUrlConstant.setBaseDomain("https", "mapi.service.example");
        server.shutdown();
        RunningApp.forgetRouter();
    }

    /** Forgets the service group's stored-settings singleton, which keeps the first test's application: the rooms read the passport id through it. */
    public static void forgetServiceGroupStore() throws Exception {
        java.lang.reflect.Field store = com.dorlerio.kmf.servicegrouplibrary.utils.SGSharedPreferenceUtil.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
    }
}
