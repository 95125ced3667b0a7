/*
 * Walks the fourth home tab's lists with SignedInScreens: each test builds one with its own
 * path-prefix answers, navigates through ArouterTurn and opens the started activity. The tests
 * cover the push and browse history pages, a failed push list, the FAQ with one question's answer
 * page and my feedback's replies, sending new feedback, and the followed organisations served by a
 * second QzLocalServer. Each test checks that its texts are laid out with a height, not only set.
 * close runs after each test and shuts the qz server first, then the signed-in setup, which
 * destroys the opened screens, signs out and restores the settings.
 */
package com.melrinia.kyucenter.ui.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garrora.melrinia.QzLocalServer;
import com.garrora.melrinia.RunningApp;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyucenter.R;
import com.melrinia.kyucenter.SignedInScreens;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Tab 4's lists: push and browse history (the pushes come from the app's server, a news read is
 * recorded; a failed push list shows the retry tip) and the FAQ with a question's answer page and my feedback's replies; each first row shows its text;
 * 我的关注 shows the organisations followed, from the qz server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class UCenterListsScreenTest {
    /**
     * Made inside each test, since each needs its own answers.
     */
    private SignedInScreens app;
    /**
     * Set only by the follows test, so close checks it for null.
     */
    private QzLocalServer qz;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        // The class's application must start without a router left from an earlier class, as
        // SignedInScreens requires.
        RunningApp.forgetRouter();
    }

    @After
    public void close() throws Exception {
        if (qz != null) {
            qz.close();
        }
        app.close();
    }

    @Test
    public void theHistoryTabsShowThePushesAndTheNewsRead() throws Exception {
        // The only answered path is the push list, holding one push; any other path gets a 404.
        app = new SignedInScreens(Collections.singletonMap("/misc/push/mylist",
                "{\"errcode\":\"0\",\"state\":\"0\",\"res\":{\"currtime\":1797400000,\"list\":["
                        + "{\"pushtype\":\"13\",\"pushid\":\"88\",\"pushmsg\":\"复试分数线公布了\",\"starttime\":1797400000}]}}"));
        // as the news detail records a read article
        ArouterTurn.getUCenterService().saveBrowserNews("7", "考研英语阅读技巧");
        // Only starts the activity; openStarted builds it and idles 1.5 s for its answers.
        ArouterTurn.goToPushAndBrowserHisActivity();
        Activity history = app.openStarted();

        ViewPager pager = history.findViewById(R.id.pushbrowsehis_pager);
        TextView push = SignedInScreens.shown(pager, "复试分数线公布了");
        assertNotNull(push);
        assertTrue(push.getHeight() > 0);
        RunningApp.saveScreen(history, "push-history");
        // No animation, so the browse page is current at once; the idle then lets it lay out its
        // rows.
        pager.setCurrentItem(1, false);
        SignedInScreens.idle(500);
        TextView read = SignedInScreens.shown(pager, "考研英语阅读技巧");
        assertNotNull(read);
        assertTrue(read.getHeight() > 0);
        RunningApp.saveScreen(history, "browse-history");
    }

    @Test
    public void aFailedPushListShowsTheRetryTip() throws Exception {
        // the local server has no answer for the pushes (404)
        app = new SignedInScreens(Collections.<String, String>emptyMap());
        ArouterTurn.goToPushAndBrowserHisActivity();
        Activity history = app.openStarted();
        RunningApp.saveScreen(history, "push-history-error");
        TextView tip = SignedInScreens.shown(history.findViewById(R.id.pushbrowsehis_pager), "加载失败，点击重试");
        assertTrue(tip != null && tip.isShown() && tip.getHeight() > 0);
    }

    @Test
    public void theFaqListsTheServersQuestionsItsAnswerAndMyFeedbackReplies() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // The two article prefixes do not overlap, so the HashMap's unordered prefix matching
        // picks the right answer for each.
        answers.put("/news/article/list",
                "{\"errcode\":\"0\",\"state\":\"0\",\"res\":{\"list\":[{\"id\":\"3\",\"cid\":\"99\",\"title\":\"怎样修改绑定的手机号？\"}]}}");
        answers.put("/news/article/get?id=3", "{\"errcode\":\"0\",\"state\":\"1\",\"res\":{\"id\":\"3\","
                + "\"title\":\"怎样修改绑定的手机号？\",\"content\":\"在账号与安全里点手机号\"}}");
        answers.put("/misc/feedback/list", "{\"errcode\":\"0\",\"state\":\"1\",\"res\":{\"skip\":\"0\",\"psize\":\"20\",\"list\":["
                + "{\"id\":\"5\",\"content\":\"希望增加夜间模式\",\"reply\":\"已在设置中加入，感谢反馈\",\"ctime\":1797400000}]}}");
        app = new SignedInScreens(answers);
        ArouterTurn.goToAskQuestionActivity();
        Activity faq = app.openStarted();

        View list = faq.findViewById(R.id.lvList);
        // The list must fill more than half the window, not just exist.
        assertTrue(list.getHeight() > faq.getWindow().getDecorView().getHeight() / 2);
        TextView question = SignedInScreens.shown(list, "怎样修改绑定的手机号？");
        assertNotNull(question);
        assertTrue(question.getHeight() > 0);
        RunningApp.saveScreen(faq, "faq");

        // the question's answer page gets the server's article
        ListView rows = (ListView) list;
        View row = question;
        // Climbs from the text to the ListView's direct child, the view performItemClick expects
        // for that row.
        while (row.getParent() != rows) {
            row = (View) row.getParent();
        }
        rows.performItemClick(row, rows.getPositionForView(row), 0);
        Activity answer = app.openStarted();
        WebView page = (WebView) ((ViewGroup) answer.findViewById(R.id.askquestiondetail_webview_layout)).getChildAt(0);
        // The answer page loads a bundled asset; the article text reaches it only through the
        // java2js interface checked below.
        assertEquals("file:///android_asset/qa/askedquestionsdetail.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(((View) page.getParent()).getHeight() > faq.getWindow().getDecorView().getHeight() / 2);
        Object java2js = shadowOf(page).getJavascriptInterface("java2js");
        // Called by reflection because only the registered object is at hand; its getNewsDetail
        // result must hold the server's article content.
        assertTrue(((String) java2js.getClass().getMethod("getNewsDetail").invoke(java2js)).contains("在账号与安全里点手机号"));
        RunningApp.saveScreen(answer, "faq-answer");

        // my feedback: the replies to what I sent
        RunningApp.forgetClicks();
        faq.findViewById(R.id.llMyproblem).performClick();
        Activity replies = app.openStarted();
        // Both the reply and the question it answers must show in the replies list.
        TextView reply = SignedInScreens.shown(replies.findViewById(R.id.activity_suggestion_replay_listview), "已在设置中加入");
        assertNotNull(reply);
        assertTrue(reply.getHeight() > 0);
        TextView asked = SignedInScreens.shown(replies.findViewById(R.id.activity_suggestion_replay_listview), "希望增加夜间模式");
        assertNotNull(asked);
        assertTrue(asked.getHeight() > 0);
        RunningApp.saveScreen(replies, "faq-my-feedback");
    }

    @Test
    public void feedbackShowsItsChoicesAndSendsTheUsersWordsToTheServer() throws Exception {
        // the server takes the feedback and answers its new id
        app = new SignedInScreens(Collections.singletonMap("/misc/feedback/add", "{\"errcode\":\"0\",\"state\":\"7\"}"));
        ArouterTurn.goToSuggestionNewActivity();
        Activity feedback = app.openStarted();
        TextView module = SignedInScreens.shownWithHeight(feedback, "院校");
        TextView submit = SignedInScreens.shownWithHeight(feedback, "提交");
        // The description box must be more than twice as tall as a module choice.
        assertTrue(feedback.findViewById(R.id.etReportDes).getHeight() > module.getHeight() * 2);

        module.performClick();
        ((TextView) feedback.findViewById(R.id.etReportDes)).setText("希望增加夜间模式");
        // The pauses keep each tap apart from the one before it.
        SignedInScreens.idle(600);
        SignedInScreens.shownWithHeight(feedback, "允许联系我").performClick();
        RunningApp.saveScreen(feedback, "feedback");
        SignedInScreens.idle(600);
        submit.performClick();
        // Waits up to 200 steps for the screen to close itself after the server accepts the
        // feedback.
        RunningApp.idleUntil(feedback::isFinishing, 200);
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void myFollowsFromTheMineTabShowTheFollowedOrganisations() throws Exception {
        // Every main-API request gets a 404 here; the follows come only from the qz server below.
        app = new SignedInScreens(Collections.<String, String>emptyMap());
        qz = new QzLocalServer((request, path) -> path.equals("/-api.platform.example/api-cpp/user/follow/list")
                ? "{\"status\":\"200\",\"result\":{\"total\":2,\"current_page\":1,\"last_page\":1,\"per_page\":20,\"data\":["
                + "{\"id\":1,\"is_follow\":1,\"tenant\":{\"uuid\":\"t1\",\"name\":\"北大研招\",\"is_follow\":1}},"
                + "{\"id\":2,\"is_follow\":1,\"tenant\":{\"uuid\":\"t2\",\"name\":\"浙大考研\",\"is_follow\":1}}]}}"
                : null);
        qz.pointQzClientsHere(RuntimeEnvironment.getApplication());
        // Fails on a null if the entry is not shown; its click only starts the follows screen.
        SignedInScreens.shown(qz.homePage(4).findViewById(R.id.llMineEntries), "我的关注").performClick();
        Activity follows = app.openStarted();

        View mine = follows.findViewById(R.id.rvMineConcerned);
        // Each name gets up to 60 steps, since the list may fill after the screen opens.
        TextView first = SignedInScreens.waitForText(mine, "北大研招", 60);
        TextView second = SignedInScreens.waitForText(mine, "浙大考研", 60);
        RunningApp.saveScreen(follows, "my-follows");
        assertTrue(first != null && second != null);
        // side by side in the row, both on the screen
        int[] left = new int[2];
        int[] right = new int[2];
        first.getLocationOnScreen(left);
        second.getLocationOnScreen(right);
        // The second name must start at or after the first one ends (first at x 0 with width 150
        // puts it at x 150 or more), and its right edge must stay within the window.
        assertTrue(right[0] >= left[0] + first.getWidth() && right[0] + second.getWidth() <= follows.getWindow().getDecorView().getWidth());
    }
}
