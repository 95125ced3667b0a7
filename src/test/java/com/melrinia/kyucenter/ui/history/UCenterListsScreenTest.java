package com.melrinia.kyucenter.ui.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garrora.melrinia.RunningApp;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyucenter.R;
import com.melrinia.kyucenter.SignedInScreens;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Tab 4's lists: push and browse history (the pushes come from the app's server, a news read is
 * recorded; a failed push list shows the retry tip) and the FAQ with a question's answer page and my feedback's replies; each first row shows its text;
 * the feedback form shows its choices and sends what the user picked and typed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class UCenterListsScreenTest {
    private SignedInScreens app;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @After
    public void close() throws Exception {
        app.close();
    }

    @Test
    public void theHistoryTabsShowThePushesAndTheNewsRead() throws Exception {
        app = new SignedInScreens(Collections.singletonMap("/misc/push/mylist",
                "{\"errcode\":\"0\",\"state\":\"0\",\"res\":{\"currtime\":1797400000,\"list\":["
                        + "{\"pushtype\":\"13\",\"pushid\":\"88\",\"pushmsg\":\"复试分数线公布了\",\"starttime\":1797400000}]}}"));
        // as the news detail records a read article
        ArouterTurn.getUCenterService().saveBrowserNews("7", "考研英语阅读技巧");
        ArouterTurn.goToPushAndBrowserHisActivity();
        Activity history = app.openStarted();

        ViewPager pager = history.findViewById(R.id.pushbrowsehis_pager);
        TextView push = SignedInScreens.shown(pager, "复试分数线公布了");
        assertNotNull(push);
        assertTrue(push.getHeight() > 0);
        RunningApp.saveScreen(history, "push-history");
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
        assertTrue(list.getHeight() > faq.getWindow().getDecorView().getHeight() / 2);
        TextView question = SignedInScreens.shown(list, "怎样修改绑定的手机号？");
        assertNotNull(question);
        assertTrue(question.getHeight() > 0);
        RunningApp.saveScreen(faq, "faq");

        // the question's answer page gets the server's article
        ListView rows = (ListView) list;
        View row = question;
        while (row.getParent() != rows) {
            row = (View) row.getParent();
        }
        rows.performItemClick(row, rows.getPositionForView(row), 0);
        Activity answer = app.openStarted();
        WebView page = (WebView) ((ViewGroup) answer.findViewById(R.id.askquestiondetail_webview_layout)).getChildAt(0);
        assertEquals("file:///android_asset/qa/askedquestionsdetail.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(((View) page.getParent()).getHeight() > faq.getWindow().getDecorView().getHeight() / 2);
        Object java2js = shadowOf(page).getJavascriptInterface("java2js");
        assertTrue(((String) java2js.getClass().getMethod("getNewsDetail").invoke(java2js)).contains("在账号与安全里点手机号"));
        RunningApp.saveScreen(answer, "faq-answer");

        // my feedback: the replies to what I sent
        RunningApp.forgetClicks();
        faq.findViewById(R.id.llMyproblem).performClick();
        Activity replies = app.openStarted();
        TextView reply = SignedInScreens.shown(replies.findViewById(R.id.activity_suggestion_replay_listview), "已在设置中加入");
        assertNotNull(reply);
        assertTrue(reply.getHeight() > 0);
        TextView asked = SignedInScreens.shown(replies.findViewById(R.id.activity_suggestion_replay_listview), "希望增加夜间模式");
        assertNotNull(asked);
        assertTrue(asked.getHeight() > 0);
        RunningApp.saveScreen(replies, "faq-my-feedback");
    }

    @Test
    public void theFeedbackFormShowsItsChoicesAndSendsTheFeedback() throws Exception {
        app = new SignedInScreens(Collections.singletonMap("/misc/feedback/add", "{\"errcode\":\"0\",\"state\":\"8\"}"));
        ArouterTurn.goToSuggestionNewActivity();
        Activity form = app.openStarted();
        RunningApp.saveScreen(form, "feedback");
        for (int id : new int[]{R.id.tvPlatetype1, R.id.tvPlatetype6, R.id.tvAllowYes, R.id.etReportDes, R.id.tvSuggestionConOk}) {
            View control = form.findViewById(id);
            assertTrue(control.isShown() && control.getWidth() > 0 && control.getHeight() > 0);
        }
        assertTrue(((TextView) form.findViewById(R.id.tvPlatetype1)).getText().length() > 0);
        assertTrue(((TextView) form.findViewById(R.id.tvSuggestionConOk)).getText().length() > 0);

        form.findViewById(R.id.tvPlatetype1).performClick();
        RunningApp.forgetClicks();
        form.findViewById(R.id.tvAllowYes).performClick();
        ((EditText) form.findViewById(R.id.etReportDes)).setText("希望增加夜间模式");
        RunningApp.forgetClicks();
        form.findViewById(R.id.tvSuggestionConOk).performClick();
        RunningApp.idleUntil(form::isFinishing, 60);
        // the server took it (the form closes with the tip only after /misc/feedback/add answers)
        assertTrue(form.isFinishing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }
}
