/*
 * Drives whole screens through links handled by UrlAnalysisUtility, with SignedInScreens serving a
 * signed-in user and each test's map of path to answer body. openLink starts from a throwaway
 * activity, checks that the link was handled and returns the screen it started. assertShown needs
 * the text both found and laid out with a size. The fixed 360 by 640 dp screen and native graphics
 * give views real sizes.
 */
package com.melrinia.kynews.ui.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.utils.UrlAnalysisUtility;
import com.melrinia.kylogin.LoginManager;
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
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** The news index (link news_index), a column's article list (link news_list), and an article's comment box, whose
 * send reports the server's error answer; each answered by the local server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class NewsScreensTest {
    /**
     * Opened in each test with that test's answers and closed after it.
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

    private Activity openLink(String link) throws Exception {
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        // The link must be recognised; the throwaway activity is destroyed before the started
        // screen is taken.
        assertTrue(new UrlAnalysisUtility().analysisUrl(from.get(), link));
        from.pause().stop().destroy();
        return app.openStarted();
    }

    private static void assertShown(Activity activity, String text) {
        TextView view = SignedInScreens.shown(activity.getWindow().getDecorView(), text);
        // The text is used as the failure message, so a miss names what was looked for.
        assertNotNull(text, view);
        assertTrue(text, view.getWidth() > 0 && view.getHeight() > 0);
    }

    @Test
    public void theNewsIndexShowsItsColumnsAndArticles() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("/news/index", "{\"state\":\"1\",\"res\":{\"cate\":[{\"id\":\"5\",\"pid\":\"0\",\"name\":\"招生简章\"}],"
                + "\"lunbo\":[],\"list\":[{\"id\":\"101\",\"title\":\"2027考研报名时间公布\",\"intro\":\"十月报名\",\"ctime\":\"1700000000\",\"hits\":\"88\"}]}}");
        app = new SignedInScreens(answers);
        Activity news = openLink("melrinia://?act=news_index");
        RunningApp.saveScreen(news, "news-index");
        assertShown(news, "2027考研报名时间公布");
        TextView article = SignedInScreens.shown(news.getWindow().getDecorView(), "2027考研报名时间公布");
        // Hiding the one view found and then finding no other proves the title is listed only
        // once.
        article.setVisibility(View.GONE);
        assertNull("the article is listed once", SignedInScreens.shown(news.getWindow().getDecorView(), "2027考研报名时间公布"));
    }

    @Test
    public void aColumnListsItsArticles() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("/news/article/list", "{\"state\":\"1\",\"res\":{\"skip\":\"0\",\"psize\":\"20\",\"cate\":[{\"id\":\"7\",\"pid\":\"5\",\"name\":\"北京地区\"}],"
                + "\"list\":[{\"id\":\"102\",\"title\":\"北京大学2027招生简章\",\"intro\":\"简章全文\",\"ctime\":\"1700000000\",\"hits\":\"12\"}]}}");
        app = new SignedInScreens(answers);
        // cid 5 matches the parent of the tab in the answer; the title parameter is URL-encoded.
        Activity list = openLink("melrinia://?act=news_list&cid=5&title=%E6%8B%9B%E7%94%9F%E7%AE%80%E7%AB%A0&type=1");
        RunningApp.saveScreen(list, "news-column");
        assertShown(list, "北京大学2027招生简章");
    }

    @Test
    public void theCommentBoxSendsAndReportsTheErrorAnswer() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("/news/article/get", "{\"state\":\"1\",\"res\":{\"id\":\"n1\",\"cid\":\"3\",\"title\":\"T\"}}");
        answers.put("/news/comment/list", "{\"state\":\"1\",\"res\":{\"psize\":\"20\",\"list\":[]}}");
        // A state of 0 with an error message, which the screen is expected to show as a toast.
        answers.put("/news/comment/add", "{\"state\":\"0\",\"errmsg\":\"评论过于频繁\"}");
        app = new SignedInScreens(answers);
        Activity article = openLink("melrinia://?act=news_subject&id=n1");
        article.findViewById(R.id.activity_inquiry_addComment).performClick();
        // The comment box opens as an activity of its own.
        Activity comment = app.openStarted();
        EditText box = comment.findViewById(R.id.create_comment_content_edittext);
        box.setText("写得很好");
        RunningApp.saveScreen(comment, "news-create-comment");
        assertTrue(box.getWidth() > 0 && box.getHeight() > 0);
        TextView send = comment.findViewById(R.id.kywidget_apptitle_right);
        // The right-hand title button is the send button, labelled from the resources.
        assertEquals(comment.getString(R.string.news_comment_create_send), send.getText().toString());
        assertTrue(send.getWidth() > 0);
        LoginManager.getUserBasicInfoModel().phone = "13800000000"; // a bound phone, which sending asks for
        send.performClick();
        // Polls up to 100 times, idling 50 ms each time, until the error toast appears.
        for (int i = 0; i < 100 && !"评论过于频繁".equals(ShadowToast.getTextOfLatestToast()); i++) {
            SignedInScreens.idle(50);
        }
        assertEquals("评论过于频繁", ShadowToast.getTextOfLatestToast());
        // The error leaves the comment screen open.
        assertFalse(comment.isFinishing());
    }

    @Test
    public void anArticleWhoseAnswerFailsShowsTheRetryTip() throws Exception {
        // With an empty answer map the article has no answer, and the screen must show its retry
        // tip.
        app = new SignedInScreens(new HashMap<String, String>());
        Activity article = openLink("melrinia://?act=news_subject&id=404");
        RunningApp.saveScreen(article, "news-detail-error");
        assertShown(article, "加载失败，点击重试");
    }
}
