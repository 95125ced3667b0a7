/*
 * Drives the app's start in Robolectric on a 360x640dp screen, with two local MockWebServer
 * instances answering for the app server and the account service. `localServer` points the app at
 * both servers before each test, and `closeEverything` puts every static it touched back
 * afterwards. The first test follows the manifest's launcher intent to the splash, accepts the
 * treaty dialog, and checks that the integrity error shows and the splash finishes three seconds
 * later without starting anything. The second turns the key check off, signs in on the login
 * screen, and waits until the home tab screen is requested. It then opens that screen and walks
 * its five pages, two tab buttons and the log-out. `RunningApp.forgetRouter` runs once before the
 * class and again after each test.
 */
package com.garrora.melrinia.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.example.qzplatformhome.fragment.PlatFormFlowMainFragment;
import com.example.qzplatformuni.fragment.ProfessionFragment;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.adapter.HomeTabPagerAdapter;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.ui.fragment.SeniorFragment;
import com.garrora.melrinia.utils.LoginHelper;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.melrinia.kylogin.LoginManager;
import com.melrinia.kylogin.LoginTestRoutes;
import com.melrinia.kylogin.ui.login.LoginKActivity;
import com.garrora.user.fusion.config.TalAccConstant;
import com.melrinia.kylearn.ui.learn.LearnCenterFragment;
import com.melrinia.kyucenter.ui.HomeMineFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The app's start, from the manifest's application and launcher: the splash stops at the
 * integrity check; behind it, a user signs in on the login screen (local account service and app
 * server) and the main tab screen opens, signed in, with its five tabs. Each screen reached is
 * written to target/screens (README, "Start").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStartTest {
    /**
     * App server: only the code-login path gets a real answer, and `BaseUrlConstant` is pointed
     * here once it is started.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Account service, whose base address is written into the static `TalAccConstant.API_HOST`
     * during setup.
     */
    private final MockWebServer account = new MockWebServer();
    private final String accountHost = TalAccConstant.API_HOST;
    /**
     * The activity the test holds last; the second test destroys the login screen itself before
     * reassigning this, so teardown only has one controller to close.
     */
    private ActivityController<? extends Activity> controller;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @Before
    public void localServer() throws Exception {
        // Any request whose path does not start with the code-login path gets a 404, so the
        // sign-in is the only call that succeeds.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // the app server's sign-in: the user, the account token, and its session cookie
                return !request.getPath().startsWith("/user/ucenter/codelogin") ? new MockResponse().setResponseCode(404)
                        : new MockResponse().addHeader("Set-Cookie", "FDX_auth=a42; Path=/").setBody("{\"state\":\"1\",\"res\":"
                        + "{\"uid\":\"42\",\"uname\":\"学长\",\"year\":\"2026\",\"has_label\":1,\"taltoken\":\"tal-token-42\"}}");
            }
        });
        // The server must be started before `getHostName` and `getPort` give the address handed on
        // below, for example "localhost:54321" with the scheme "http".
        server.start();
        BaseUrlConstant.setBaseDomain("http", server.getHostName() + ":" + server.getPort());
        account.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The path is compared exactly: only "/v1/login/password" gets the code, and any
                // other path, including that path with a query string, gets errcode 0 with empty
                // data.
                return new MockResponse().setBody(request.getPath().equals("/v1/login/password")
                        ? "{\"errcode\":0,\"data\":{\"code\":\"tal-code-7\"}}" : "{\"errcode\":0,\"data\":{}}");
            }
        });
        account.start();
        TalAccConstant.API_HOST = account.url("").toString().replaceAll("/$", "");
    }

    @After
    public void closeEverything() throws Exception {
        // The latest dialog is dismissed before the activity is torn down, because the first test
        // leaves its error dialog on screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Restores the key check that the second test turns off, and clears cookies so the
        // sign-in's session cookie cannot make `LoginHelper.isLoggedIn` true in a later test.
        BaseHttpClient.setIsCheckKey(true);
        BaseHttpClient.clearCookies();
        // Each static is set back in roughly the reverse order of setup: base domain, servers,
        // account host, account SDK, and router last.
        BaseUrlConstant.setBaseDomain("https", "mapi.service.example");
        server.shutdown();
        TalAccConstant.API_HOST = accountHost;
        account.shutdown();
        LoginTestRoutes.resetAccountSdk();
        RunningApp.forgetRouter();
    }

    @Test
    public void theLauncherSplashShowsTheIntegrityErrorAndCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's launcher must resolve to `SplashActivity`, so the test follows the same
        // path a real launch would.
        assertTrue(app instanceof KYApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        ILoginService login = ArouterTurn.getLoginService();
        // Both treaty times are zeroed before the splash is built; the test then requires the
        // treaty dialog to be the latest dialog and showing.
        login.setTreatyLocalTime(0);
        login.setTreatyServerTime(0);

        // `setup()` runs create, start, post-create, resume and makes the window visible, so the
        // dialogs shown during start-up already exist when the next line runs.
        controller = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        Activity splash = controller.get();
        Dialog treaty = ShadowDialog.getLatestDialog();
        assertTrue(treaty.isShowing());
        RunningApp.saveScreen(splash, "start-1-splash-treaty");

        // Accepting the treaty and idling the main looper runs the posted work; a different dialog
        // must then be the latest, and it must contain the integrity error string.
        treaty.findViewById(com.melrinia.kylogin.R.id.tip_commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog error = ShadowDialog.getLatestDialog();
        assertNotSame(treaty, error);
        assertTrue(error.isShowing());
        assertTrue(showsText(error.getWindow().getDecorView(), app.getString(R.string.info_appfile_error)));
        RunningApp.saveScreen(splash, "start-2-splash-app-file-error");
        // The splash must not have finished yet; `idleFor(3s)` then moves the paused looper's
        // clock on three seconds so the delayed close runs, and no next activity may have been
        // requested.
        assertFalse(splash.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void behindTheCheckTheHomeTabOpensWithItsFiveTabs() throws Exception {
        // With the key check off, the flow gets past the integrity check that stops the first
        // test.
        BaseHttpClient.setIsCheckKey(false);
        ILoginService login = ArouterTurn.getLoginService();
        login.setTreatyLocalTime(0);
        login.setTreatyServerTime(0);
        // a first sign-in on the start's login screen (ticking the treaty starts the account SDK),
        // against the local account service and app server
        controller = Robolectric.buildActivity(LoginKActivity.class, new Intent().putExtra("IS_FROM_START_LOGIN", true)).setup();
        Activity loginScreen = controller.get();
        loginScreen.findViewById(com.melrinia.kylogin.R.id.loginRegistorcodeAndPassword).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) loginScreen.findViewById(com.melrinia.kylogin.R.id.loginTreatyCheckboxPassword)).setChecked(true);
        ((EditText) loginScreen.findViewById(com.melrinia.kylogin.R.id.loginEmailEdittext)).setText("13800000000");
        ((EditText) loginScreen.findViewById(com.melrinia.kylogin.R.id.loginPasswordEdittext)).setText("secret123");
        RunningApp.saveScreen(loginScreen, "start-3-login");
        // Polls up to 200 rounds; each round moves the looper clock 20 ms and sleeps 10 ms of real
        // time so OkHttp's threads can answer. That allows at most 4 s of looper time and 2 s of
        // sleep. If nothing starts, `next` stays null and the next line fails with a
        // NullPointerException.
        loginScreen.findViewById(com.melrinia.kylogin.R.id.loginLoginBtn).performClick();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
            next = shadowOf(loginScreen.getApplication()).getNextStartedActivity();
        }
        assertEquals(HomeTabActivity.class.getName(), next.getComponent().getClassName());
        // After the account and app-server answers, the login service must report a signed-in
        // user.
        assertTrue(login.isUserLogin(false));
        // The login screen is torn down before the home screen is built from the very intent it
        // started, so the home screen gets that intent's extras.
        controller.pause().stop().destroy();

        controller = Robolectric.buildActivity(HomeTabActivity.class, next).setup();
        HomeTabActivity home = (HomeTabActivity) controller.get();
        // the older sign-in check (LoginHelper, through Http) sees the session cookie the sign-in got
        assertTrue(LoginHelper.isLoggedIn(false));
        ViewPager2 pager = home.findViewById(R.id.home_tab_viewpager);
        assertEquals(5, pager.getAdapter().getItemCount());
        Class<?>[] tabs = {PlatFormFlowMainFragment.class, ProfessionFragment.class, SeniorFragment.class,
                LearnCenterFragment.class, HomeMineFragment.class};
        // Each page is selected without smooth scrolling, then 100 ms are idled so ViewPager2 can
        // attach its fragment before the class at that position is checked. For example, position
        // 2 must hold a `SeniorFragment`.
        for (int i = 0; i < tabs.length; i++) {
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Fragment tab = ((HomeTabPagerAdapter) pager.getAdapter()).getFragmentInPosition(i);
            assertTrue("tab " + i + ": " + tab, tabs[i].isInstance(tab));
            RunningApp.saveScreen(home, "home-tab-" + i);
        }
        // After all five tabs have been visited, the `uname` from the sign-in response must appear
        // somewhere in the window.
        assertTrue(showsText(home.getWindow().getDecorView(), "学长"));

        ((RadioButton) home.findViewById(R.id.mainactivity_button_info)).setChecked(true);
        // Checking the radio buttons, rather than clicking them, is enough to move the pager: info
        // goes to page 1 and the mysefl button to page 4.
        assertEquals(1, pager.getCurrentItem());
        ((RadioButton) home.findViewById(R.id.mainactivity_button_mysefl)).setChecked(true);
        assertEquals(4, pager.getCurrentItem());
        // the account's log-out clears it for that check too
        LoginManager.doUserLogout();
        assertFalse(LoginHelper.isLoggedIn(false));
    }

    /**
     * Depth-first search of the view tree that returns on the first `TextView` whose text equals
     * `text` exactly (`contentEquals` compares a CharSequence, spans included). Any other kind of
     * leaf view gives false.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
