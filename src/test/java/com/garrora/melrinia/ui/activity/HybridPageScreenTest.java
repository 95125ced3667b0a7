/*
 * Checks the hybrid page opened from a hybridweb link, in Robolectric on a 360x640dp screen.
 * `openOn` builds a plain activity and asks the app service to analyse the link with the page
 * address URL-encoded as webUrl. It then waits for the started intent and builds
 * `HybridBrowserActivity` from it. The first test checks the layout and the loaded address. The
 * other two reach the WebView's registered JavaScript interfaces by reflection: a call made while
 * another site is loaded must have no effect, and the same call after reloading the opened page
 * must. Teardown destroys the hybrid screen before its caller, shuts the server down and forgets
 * the router.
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

import com.garrora.melrinia.R;
import com.garrora.melrinia.RunningApp;
import com.melrinia.kybaseapp.ArouterTurn;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Method;
import java.net.URLEncoder;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The hybridweb link opens the hybrid page on the local server's page, its title bar above the page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class HybridPageScreenTest {
    /**
     * Started in each test; only the first test queues a response, and the other two use only its
     * address.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * The plain activity `openOn` passes to `analysisUrl`; it is torn down after the hybrid
     * screen.
     */
    private ActivityController<Activity> caller;
    private ActivityController<HybridBrowserActivity> hybrid;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @After
    public void tearDown() throws Exception {
        if (hybrid != null) {
            hybrid.pause().stop().destroy();
        }
        if (caller != null) {
            caller.pause().stop().destroy();
        }
        server.shutdown();
        RunningApp.forgetRouter();
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null when the tree
     * holds none.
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

    /** Opens the hybrid page on this page through the hybridweb link, as the app's links do. */
    private Activity openOn(String page) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        caller = Robolectric.buildActivity(Activity.class).setup();
        ArouterTurn.getAppService().analysisUrl(caller.get(), "melrinia://?act=hybridweb&webUrl=" + URLEncoder.encode(page, "UTF-8"));
        Intent next = null;
        // Up to 100 rounds of idling and popping the next started intent, sleeping 50 ms only when
        // nothing has started yet, so a router working on other threads has about 5 s.
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(50);
            }
        }
        if (next == null) {
            fail("no screen was started");
        }
        assertEquals(HybridBrowserActivity.class.getName(), next.getComponent().getClassName());
        // The screen is built from the router's own intent, then idled so work posted during
        // start-up has run before any check.
        hybrid = Robolectric.buildActivity(HybridBrowserActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return hybrid.get();
    }

    @Test
    public void theHybridLinkOpensThePageUnderItsTitleBar() throws Exception {
        // The one queued response is used by whichever request comes first.
        server.enqueue(new MockResponse().setBody("<html><body>活动页</body></html>"));
        server.start();
        String page = server.url("/activity/1.html").toString();
        Activity screen = openOn(page);
        RunningApp.saveScreen(screen, "web-hybrid");

        WebView web = findWebView(screen.getWindow().getDecorView());
        assertNotNull(web);
        // Robolectric's WebView measures nothing: the page's place is the layout that holds it
        assertTrue(((View) web.getParent()).getHeight() > 300);
        String loaded = shadowOf(web).getLastLoadedUrl();
        // Checked with `startsWith`, so a loaded address that extends the page's address also
        // passes.
        assertTrue(loaded, loaded != null && loaded.startsWith(page));
        View back = screen.findViewById(R.id.activity_browser_title_back);
        // `isShown` needs the back button and all its parents to be visible, and the height check
        // needs it to have been laid out with some size.
        assertTrue(back.isShown() && back.getHeight() > 0);
    }

    @Test
    public void onlyAPageOfTheOpenedSiteClosesTheScreenThroughItsScriptInterface() throws Exception {
        server.start();
        String page = server.url("/activity/1.html").toString();
        Activity screen = openOn(page);
        WebView web = findWebView(screen.getWindow().getDecorView());
        // Robolectric's shadow returns the object the screen registered under "java2js".
        // `setAccessible(true)` lets `invoke` work even when that object's class is not public.
        Object java2js = shadowOf(web).getJavascriptInterface("java2js");
        Method redirect = java2js.getClass().getMethod("redirectMelrinia", String.class, String.class);
        redirect.setAccessible(true);

        // the user follows a link to another site, whose script asks to close the screen
        web.loadUrl("https://elsewhere.example/page.html");
        // The same arguments are used both times; only the loaded address differs between the call
        // that must not close the screen and the one that must.
        redirect.invoke(java2js, "", "1");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());

        web.loadUrl(page);
        redirect.invoke(java2js, "", "1");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void onlyAPageOfTheOpenedSiteGetsTheAppInfoThroughTheBridge() throws Exception {
        server.start();
        String page = server.url("/activity/1.html").toString();
        WebView web = findWebView(openOn(page).getWindow().getDecorView());
        // `onPageFinished` is called by hand because Robolectric's WebView runs no page lifecycle;
        // it happens before the bridge is used.
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        Object bridge = shadowOf(web).getJavascriptInterface("__jsBridgeNative");
        Method post = bridge.getClass().getMethod("postMessage", String.class);
        // A bridge message whose handlerName is submitFromH5, whose data is itself a JSON string
        // with act GET_APP_INFO, and whose callbackId is js_1; hence the double escaping.
        String ask = "{\"handlerName\":\"submitFromH5\",\"data\":\"{\\\"act\\\":\\\"GET_APP_INFO\\\"}\",\"callbackId\":\"js_1\"}";

        web.loadUrl("https://elsewhere.example/page.html");
        post.invoke(bridge, ask);
        shadowOf(Looper.getMainLooper()).idle();
        // The app info in the reply is recognised by "appversion": it must be missing from the
        // script evaluated for the other site and present after the opened page is loaded again.
        assertFalse(shadowOf(web).getLastEvaluatedJavascript().contains("appversion"));

        web.loadUrl(page);
        post.invoke(bridge, ask);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("appversion"));
    }
}
