/*
 * Drives the app's routes through the router and checks the screens they start under Robolectric.
 * Every web test goes through openBrowserOn, which stores the caller and browser controllers in
 * fields so that closeScreensAndRouter can destroy them, browser first, and then reset the router.
 * Routes do not start their screen at once, so nextStarted polls the application's queue of
 * started intents. findWebView walks the browser's view tree to reach the WebView, whose shadow
 * records loaded URLs, evaluated scripts and script interfaces. The site checks compare a page on
 * PAGE's host with one on another host.
 */
package com.garrora.melrinia.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.webkit.WebViewClient;

import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.ui.activity.ucenter.PerfectInformationActivity;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.iservice.ILoginService;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;

/**
 * Routes of the current program that reach the shell's screens: the web route opens the browser on the
 * page it was given, whose site alone gets the device info and the app's script interface and bridge;
 * the profile route opens the app's profile screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellRoutesTest {
    /**
     * A localhost address on port 1; the tests read only what the shadow WebView records, so
     * nothing has to answer it.
     */
    private static final String PAGE = "http://localhost:1/news/1.html";
    /**
     * The plain activity that starts a route, and the BrowserActivity built from the intent that
     * route produced; both stay null in the profile test, hence the null checks in teardown.
     */
    private ActivityController<?> caller;
    private ActivityController<BrowserActivity> browser;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        // Resets the router before the class's first test, as teardown does after each test, so
        // every test starts from the same router state.
        RunningApp.forgetRouter();
    }

    @After
    public void closeScreensAndRouter() throws Exception {
        if (browser != null) {
            // The browser goes down before its caller, the reverse of the order in which they were
            // started.
            browser.pause().stop().destroy();
        }
        if (caller != null) {
            caller.pause().stop().destroy();
        }
        RunningApp.forgetRouter();
    }

    @Test
    public void theWebRouteOpensTheBrowserOnTheGivenPage() throws Exception {
        WebView web = openBrowserOn(PAGE);
        assertNotNull(web);
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The loaded URL only has to begin with PAGE, which lets the browser append to it; the URL
        // is also the failure message.
        assertTrue(loaded, loaded != null && loaded.startsWith(PAGE));
    }

    @Test
    public void theDeviceInfoGoesOnlyIntoAPageOfTheSiteTheBrowserWasOpenedOn() throws Exception {
        ILoginService login = ArouterTurn.getLoginService();
        // Local and server times get the same epoch second (milliseconds divided by 1000), set
        // before the browser opens.
        long now = System.currentTimeMillis() / 1000;
        login.setTreatyLocalTime(now);
        login.setTreatyServerTime(now);
        WebView web = openBrowserOn(PAGE);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // the user followed a link to another site
        client.onPageFinished(web, "https://elsewhere.example/page.html");
        // A finished page on another host must leave the last evaluated script without
        // deviceGlobalInfo.
        assertFalse(shadowOf(web).getLastEvaluatedJavascript().contains("deviceGlobalInfo"));
        client.onPageFinished(web, PAGE);
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("deviceGlobalInfo"));
        // Only the local time is put back to zero; the server time stays as set.
        login.setTreatyLocalTime(0);
    }

    @Test
    public void onlyAPageOfTheSiteTheBrowserWasOpenedOnClosesItThroughItsScriptInterface() throws Exception {
        WebView web = openBrowserOn(PAGE);
        Object java2js = shadowOf(web).getJavascriptInterface("java2js");
        // redirectMelrinia is looked up on the runtime class of the interface object, and
        // setAccessible lets the call go through even when that class is not public.
        Method redirect = java2js.getClass().getMethod("redirectMelrinia", String.class, String.class);
        redirect.setAccessible(true);

        // the user follows a link to another site, whose script asks to close the browser
        web.loadUrl("https://elsewhere.example/page.html");
        // The same arguments on PAGE finish the browser below, so the only difference between the
        // two calls is the current page.
        redirect.invoke(java2js, "", "1");
        // Idling the main looper runs whatever the interface posted there before isFinishing is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(browser.get().isFinishing());

        web.loadUrl(PAGE);
        redirect.invoke(java2js, "", "1");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(browser.get().isFinishing());
    }

    @Test
    public void onlyAPageOfTheSiteTheBrowserWasOpenedOnGetsTheAppInfoThroughTheBridge() throws Exception {
        WebView web = openBrowserOn(PAGE);
        // PAGE is reported finished once before the bridge object is taken from the shadow.
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
        Object bridge = shadowOf(web).getJavascriptInterface("__jsBridgeNative");
        Method post = bridge.getClass().getMethod("postMessage", String.class);
        // A bridge message for the handler submitFromH5 whose data field is itself a JSON string
        // asking GET_APP_INFO, with callback id js_1.
        String ask = "{\"handlerName\":\"submitFromH5\",\"data\":\"{\\\"act\\\":\\\"GET_APP_INFO\\\"}\",\"callbackId\":\"js_1\"}";

        web.loadUrl("https://elsewhere.example/page.html");
        post.invoke(bridge, ask);
        shadowOf(Looper.getMainLooper()).idle();
        // The bridge's reply is observed through the last evaluated script, which contains
        // appversion only when the app info was sent.
        assertFalse(shadowOf(web).getLastEvaluatedJavascript().contains("appversion"));

        web.loadUrl(PAGE);
        post.invoke(bridge, ask);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("appversion"));
    }

    @Test
    public void theProfileRouteOpensTheAppsProfileScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        // The route is called without an activity, so its start is read from the application's
        // queue; the first argument comes back as the isfromstart extra checked below.
        ArouterTurn.goToPerfectInfomation(true, false);
        Intent started = nextStarted(app);
        assertEquals(PerfectInformationActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("isfromstart", false));
    }

    /** The web route's start of the browser on this page, as the app's news links make it. */
    private WebView openBrowserOn(String page) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A plain Activity set up only to serve as the context that starts the route.
        caller = Robolectric.buildActivity(Activity.class).setup();
        ArouterTurn.goToH5WebViewActivity((Activity) caller.get(), page, false, "news", 1);
        Intent started = nextStarted(app);
        assertEquals(BrowserActivity.class.getName(), started.getComponent().getClassName());
        // The page travels to the browser in the BROWSER_URL_INFO extra.
        assertEquals(page, started.getStringExtra("BROWSER_URL_INFO"));

        // The browser is built from the very intent the route produced, so it reads the same
        // extras the app would pass.
        browser = Robolectric.buildActivity(BrowserActivity.class, started).setup();
        // Runs what the browser posted during setup before its view tree is searched.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the window holds no WebView; callers assert on the result.
        return findWebView(browser.get().getWindow().getDecorView());
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null when the subtree
     * has none.
     */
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
        // Up to 100 rounds of idling, polling and a 50 ms sleep, roughly five seconds, before the
        // test fails.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(50);
        }
        // fail throws, so the null return is never reached; it only satisfies the method's return
        // type.
        fail("no screen was started");
        return null;
    }
}
