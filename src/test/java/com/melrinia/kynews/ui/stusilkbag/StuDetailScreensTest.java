/*
 * Opens two detail screens through the app's link parser, backed by a SignedInScreens helper that
 * answers requests by path from a map. openLoaded starts the linked screen, finds its bridge web
 * view, and reports the page as loaded. It then idles, so the parts around the article can draw.
 * Assertions look text up anywhere in the window and require it to have size. The third test
 * checks that reaching the end of the comments twice in quick succession asks for the next page
 * only once.
 */
package com.melrinia.kynews.ui.stusilkbag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.utils.UrlAnalysisUtility;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.melrinia.kynews.R;
import com.melrinia.kyucenter.SignedInScreens;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;
import java.util.Map;

/**
 * A senior's experience (link elder_experience) and a silk bag (link news_stuslikbagdetail): the server's details
 * around the article's web page, shown once the page has loaded (the web view's progress reaching 100, which the
 * device's web engine reports and Robolectric's does not, so the test reports it); a silk bag's related article opens its own.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StuDetailScreensTest {
    /**
     * Made fresh by openLoaded in each test and closed after it.
     */
    private SignedInScreens app;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @After
    public void close() throws Exception {
        app.close();
    }

    private Activity openLoaded(Map<String, String> answers, String link) throws Exception {
        app = new SignedInScreens(answers);
        // A throwaway activity to hand to the link parser; it is destroyed once the link has
        // started its screen.
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(new UrlAnalysisUtility().analysisUrl(from.get(), link));
        from.pause().stop().destroy();
        // Builds the screen the link started.
        Activity detail = app.openStarted();
        WebView page = webView(detail.getWindow().getDecorView());
        // If the layout holds no BridgeWebView, page is null and this call throws.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        // Idles so the requests made once loading is reported can be answered and drawn.
        SignedInScreens.idle(300);
        return detail;
    }

    /** The article's web view, which the screen adds to its layout. */
    private static WebView webView(View view) {
        // Matches only the bridge web view, searching depth first and returning the first match;
        // any other WebView is passed over.
        if (view instanceof BridgeWebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void assertShown(Activity activity, String text) {
        // Searches the whole window for a view showing this text.
        TextView view = SignedInScreens.shown(activity.getWindow().getDecorView(), text);
        // The message names the text that was missing.
        assertNotNull(text, view);
        assertTrue(text, view.getWidth() > 0 && view.getHeight() > 0);
    }

    @Test
    public void anExperienceShowsItsTagsMaterialAndCounts() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // Answers are keyed by request path, so one map serves every request the screen makes.
        answers.put("/school/senior/getExperienceDetail", "{\"state\":\"1\",\"res\":{\"id\":\"e1\",\"title\":\"上岸经验\",\"url\":\"http://localhost/e1\","
                + "\"top\":12,\"collect\":5,\"share\":3,\"tags\":[\"复试\"],\"name\":\"学长林\",\"sch_name\":\"北京大学\",\"spe_name\":\"数学\","
                + "\"one_course_list\":{\"name\":\"1对1答疑\"},\"hot\":{\"name\":\"数学笔记\",\"subname\":\"三轮复习\",\"types\":\"笔记\",\"uname\":\"学长林\",\"price\":\"29\",\"unums\":\"8\",\"picid\":\"1\"}}}");
        Activity detail = openLoaded(answers, "melrinia://?act=elder_experience&id=e1");
        RunningApp.saveScreen(detail, "stu-experience");
        assertShown(detail, "复试");
        assertShown(detail, "数学笔记");
        assertShown(detail, "1对1答疑");
        // "12" is the answer's top count.
        assertShown(detail, "12");
    }

    @Test
    public void aSilkBagShowsItsCountsRelatedArticlesAndComments() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("/news/silkbag/like", "{\"state\":\"1\",\"res\":{\"url\":\"http://localhost/s1\",\"title\":\"复试锦囊\",\"collects\":\"6\",\"persons\":\"15\","
                + "\"comments\":\"1\",\"shareNums\":\"2\",\"articleList\":{\"list\":[{\"id\":\"a2\",\"title\":\"调剂锦囊\",\"author\":\"学姐\",\"hits\":\"40\"}]}}}");
        answers.put("/news/comment/list", "{\"state\":\"1\",\"res\":{\"total\":\"1\",\"psize\":\"20\",\"list\":[{\"id\":\"c1\",\"uid\":\"2\",\"uname\":\"小林\","
                + "\"content\":\"很有用\",\"ctime\":\"1700000000\"}]}}");
        Activity detail = openLoaded(answers, "melrinia://?act=news_stuslikbagdetail&id=s1");
        RunningApp.saveScreen(detail, "stu-silkbag");
        assertShown(detail, "调剂锦囊");
        assertShown(detail, "很有用");
        // "15" is the answer's persons count.
        assertShown(detail, "15");
        // a tap on the related article opens its silk bag
        RunningApp.forgetClicks();
        // Taps the parent of the title, which is the related article's row; performClick returns
        // true only when a click listener ran.
        assertTrue(((View) SignedInScreens.shown(detail.getWindow().getDecorView(), "调剂锦囊").getParent()).performClick());
        // The related article's id from the answer, a2, must be on the silk bag screen it opens.
        assertEquals("a2", RunningApp.nextStarted(StuSlikBagDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void reachingTheCommentsEndAgainBeforeTheNextPageCameAsksForThatPageOnce() throws Exception {
        // Builds 20 comments, matching psize, with a comma before each one after the first.
        StringBuilder page = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            page.append(i == 0 ? "" : ",").append("{\"id\":\"c").append(i).append("\",\"uname\":\"小林\",\"content\":\"评论").append(i).append("\"}");
        }
        Map<String, String> answers = new HashMap<>();
        // A total of 45 means pages of 20, 20 and 5, so a second page exists.
        answers.put("/news/silkbag/like", "{\"state\":\"1\",\"res\":{\"url\":\"http://localhost/s1\",\"title\":\"复试锦囊\",\"comments\":\"45\"}}");
        answers.put("/news/comment/list", "{\"state\":\"1\",\"res\":{\"total\":\"45\",\"psize\":\"20\",\"list\":[" + page + "]}}");
        Activity detail = openLoaded(answers, "melrinia://?act=news_stuslikbagdetail&id=s1");
        // The first load asks for the comments from skip 0.
        assertTrue(app.request("/news/comment/list").getPath().contains("skip=0&"));
        // the user reaches the end of the comments, scrolls up a little and reaches it again before the next page came
        View scroll = detail.findViewById(R.id.nestedScrollView);
        // Scrolling past the end settles at the bottom, because the scroll view clamps its
        // position.
        scroll.scrollTo(0, 100000);
        // Moves up 10 pixels, so the next scroll reaches the end again.
        scroll.scrollTo(0, scroll.getScrollY() - 10);
        scroll.scrollTo(0, 100000);
        SignedInScreens.idle(500);
        // The repeated reach produced exactly one request, for skip 20.
        assertTrue(app.request("/news/comment/list").getPath().contains("skip=20&"));
        // No further comment request was recorded.
        assertNull(app.request("/news/comment/list"));
    }
}
