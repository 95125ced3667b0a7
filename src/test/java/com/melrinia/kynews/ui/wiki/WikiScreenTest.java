/*
 * Runs the wiki flow against an okhttp MockWebServer whose dispatcher answers by path. It serves
 * the class list, a question list whose url is an app link to the server's own wiki page, and that
 * page. setUp points the app's base domain at the server. tearDown undoes setUp's settings and
 * destroys every opened activity in reverse order. The test follows the news_baike link to the
 * class screen, taps a child class to reach its questions, and taps the question to open the
 * browser on the page.
 */
package com.melrinia.kynews.ui.wiki;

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
import android.widget.ListView;
import android.widget.TextView;

import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.ui.activity.BrowserActivity;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kynews.R;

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

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The wiki as a user reaches it from its news link: the classes draw as the first level (top classes
 * on the left, the chosen class's children on the right), a child opens its question list, and a
 * question opens its page in the browser by the web link, the title bar above the page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class WikiScreenTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Every controller built here, in build order, so tearDown can close them all.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    /**
     * The wiki page's full URL, known only after the server starts; the dispatcher and the final
     * assertion both use it.
     */
    private String page;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/news/help/class")) {
                    return new MockResponse().setBody("{\"errcode\":\"0\",\"state\":\"1\",\"res\":{\"list\":["
                            + "{\"id\":1,\"pid\":0,\"name\":\"报考\"},{\"id\":2,\"pid\":0,\"name\":\"复试\"},"
                            + "{\"id\":5,\"pid\":1,\"name\":\"报名时间\"},{\"id\":6,\"pid\":1,\"name\":\"报考条件\"}]}}");
                }
                if (path.startsWith("/news/help/list")) {
                    // The page URL goes into the redirect parameter encoded, so its colon and
                    // slashes stay inside one query value.
                    String link = "melrinia://?act=webview&redirect=" + URLEncoder.encode(page);
                    return new MockResponse().setBody("{\"errcode\":\"0\",\"state\":\"1\",\"res\":{\"list\":["
                            + "{\"id\":\"11\",\"title\":\"什么时候报名？\",\"url\":\"" + link.replace("\"", "") + "\"}]}}");
                }
                if (path.startsWith("/wiki/11.html")) {
                    return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                            .setBody("<html><head><title>报名时间</title></head><body>每年十月报名</body></html>");
                }
                // Any other path gets a 404.
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // Host and port of the running server become the app's base domain.
        BaseUrlConstant.setBaseDomain("http", server.getHostName() + ":" + server.getPort());
        page = server.url("/wiki/11.html").toString();
        // Switched off for the test and back on in tearDown.
        BaseHttpClient.setIsCheckKey(false);
    }

    @After
    public void tearDown() throws Exception {
        // The last opened activity is closed first.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        BaseHttpClient.setIsCheckKey(true);
        BaseUrlConstant.setBaseDomain("https", "mapi.service.example");
        server.shutdown();
        // Leaves the router reset for whatever runs next.
        RunningApp.forgetRouter();
    }

    /**
     * Up to 100 rounds of a 20 ms sleep, each followed by advancing the main looper 50 ms, so
     * delayed posts run too; it does not fail on timeout.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Routes run ARouter's interceptors on its own threads before the start reaches the main thread. */
    private Activity openNext(Class<? extends Activity> expected) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = null;
        // Idles before each look so a posted start can land, and sleeps 50 ms between looks,
        // giving up after 100 tries.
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
        // Checks the started screen by class name before building it.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(expected, next).setup();
        opened.add(c);
        return c.get();
    }

    /**
     * Returns the first drawn row holding the id, or null while no such row is drawn.
     */
    private static TextView rowText(ListView list, int id) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) {
                return text;
            }
        }
        return null;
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

    @Test
    public void theWikiLinkOpensTheClassesTheirQuestionsAndAQuestionsPage() throws Exception {
        ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup();
        opened.add(caller);
        // The link's return value goes unchecked; openNext fails if nothing starts.
        ArouterTurn.getAppService().analysisUrl(caller.get(), "melrinia://?act=news_baike");
        Activity wiki = openNext(QuestionActivity.class);
        ListView left = wiki.findViewById(R.id.activity_question_listview1);
        ListView right = wiki.findViewById(R.id.activity_question_listview2);
        // Waits until the right list has drawn a row with height, which happens only after the
        // class list arrived.
        waitFor(() -> right.getChildCount() > 0 && right.getChildAt(0).getHeight() > 0);
        RunningApp.saveScreen(wiki, "wiki-classes");
        TextView top = rowText(left, R.id.content_view);
        assertEquals("报考", top.getText().toString());
        assertTrue(top.isShown() && top.getHeight() > 0);
        TextView child = rowText(right, R.id.question_second_name);
        assertEquals("报名时间", child.getText().toString());
        assertTrue(child.isShown() && child.getHeight() > 0);

        // Taps the first child class, 报名时间.
        right.performItemClick(right.getChildAt(0), 0, right.getAdapter().getItemId(0));
        Activity questions = openNext(QuestionSecondActivity.class);
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                questions.findViewById(R.id.activity_question_second_listview)).getRefreshableView();
        waitFor(() -> rowText(list, R.id.question_second_list_item_title) != null);
        RunningApp.saveScreen(questions, "wiki-questions");
        TextView question = rowText(list, R.id.question_second_list_item_title);
        assertEquals("什么时候报名？", question.getText().toString());
        assertTrue(question.isShown() && question.getHeight() > 0);

        View row = (View) question.getParent();
        // The position comes from the list itself, since the pull-to-refresh list may hold header
        // rows ahead of the drawn rows.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        Activity browser = openNext(BrowserActivity.class);
        // The browser may add its web view after setup, so this waits for it.
        waitFor(() -> findWebView(browser.getWindow().getDecorView()) != null);
        RunningApp.saveScreen(browser, "wiki-question-page");
        WebView web = findWebView(browser.getWindow().getDecorView());
        assertNotNull(web);
        // Robolectric's WebView measures nothing: the page's place is the layout that holds it
        assertTrue(((View) web.getParent()).getHeight() > 300);
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The loaded URL must start with the page URL the redirect carried.
        assertTrue(loaded, loaded != null && loaded.startsWith(page));
        // The back button's id lives in the app module's resources, not this module's.
        View back = browser.findViewById(com.garrora.melrinia.R.id.activity_browser_title_back);
        assertTrue(back.isShown() && back.getHeight() > 0);
    }
}
