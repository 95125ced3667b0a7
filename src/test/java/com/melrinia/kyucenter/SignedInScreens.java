package com.melrinia.kyucenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldaza.http.Http;
import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kylogin.LoginManager;
import com.melrinia.kylogin.LoginTestRoutes;
import com.melrinia.kylogin.model.UserBasicInfoModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpCookie;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * For the screen tests of issue 33: the app's server on a local MockWebServer that answers each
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
        BaseHttpClient.setIsCheckKey(false);
        long now = System.currentTimeMillis() / 1000;
        ArouterTurn.getLoginService().setTreatyLocalTime(now);
        ArouterTurn.getLoginService().setTreatyServerTime(now);
        Http.addCookie(new HttpCookie(UrlConfig.fdxAuthKey, "1"));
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

    public static void signOut() throws Exception {
        LoginManager.doUserLogout();
        LoginTestRoutes.resetAccountSdk();
    }

    /** The activity that the last navigation started, built and resumed, after its answers came. */
    public Activity openStarted() throws Exception {
        Intent intent = null;
        for (int i = 0; i < 200 && intent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent == null) {
                Thread.sleep(50);
            }
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        idle(1500);
        return controller.get();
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

    /** Closes the screens, signs out and puts the settings back. */
    public void close() throws Exception {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        signOut();
        Http.clearCookies();
        BaseHttpClient.setIsCheckKey(true);
        BaseUrlConstant.setBaseDomain("https", "mapi.service.example");
        server.shutdown();
        RunningApp.forgetRouter();
    }
}
