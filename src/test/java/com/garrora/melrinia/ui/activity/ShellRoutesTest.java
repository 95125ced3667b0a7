package com.garrora.melrinia.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.ui.activity.ucenter.PerfectInformationActivity;
import com.melrinia.kybaseapp.ArouterTurn;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Routes of the current program that reach the shell's screens: the web route opens the browser on the
 * page it was given; the profile route opens the app's profile screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellRoutesTest {
    private ActivityController<?> caller;
    private ActivityController<BrowserActivity> browser;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @After
    public void closeScreensAndRouter() throws Exception {
        if (browser != null) {
            browser.pause().stop().destroy();
        }
        if (caller != null) {
            caller.pause().stop().destroy();
        }
        RunningApp.forgetRouter();
    }

    @Test
    public void theWebRouteOpensTheBrowserOnTheGivenPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        caller = Robolectric.buildActivity(Activity.class).setup();
        String page = "http://localhost:1/news/1.html";

        ArouterTurn.goToH5WebViewActivity((Activity) caller.get(), page, false, "news", 1);
        Intent started = nextStarted(app);
        assertEquals(BrowserActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(page, started.getStringExtra("BROWSER_URL_INFO"));

        browser = Robolectric.buildActivity(BrowserActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = findWebView(browser.get().getWindow().getDecorView());
        assertNotNull(web);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded != null && loaded.startsWith(page));
    }

    @Test
    public void theProfileRouteOpensTheAppsProfileScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        ArouterTurn.goToPerfectInfomation(true, false);
        Intent started = nextStarted(app);
        assertEquals(PerfectInformationActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("isfromstart", false));
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Routes run ARouter's interceptors on its own threads before the start reaches the main thread. */
    private static Intent nextStarted(Application app) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(50);
        }
        fail("no screen was started");
        return null;
    }
}
