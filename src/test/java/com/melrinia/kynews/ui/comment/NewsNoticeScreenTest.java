/*
 * Renders the system notice screen at 360 by 640 dp in native graphics mode, with SignedInScreens
 * answering the three request paths in the map. The test checks that the post-notice tab shows its
 * title laid out with a size. It then moves the pager to the news tab, finds the reply text in its
 * reply-content view, and taps that row through its ListView, expecting NewsCommentDetailActivity
 * with the original comment in its list. RunningApp.saveScreen is called with a name at each of
 * the three states.
 */
package com.melrinia.kynews.ui.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garrora.melrinia.RunningApp;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kynews.R;
import com.melrinia.kyucenter.SignedInScreens;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.LinkedHashMap;
import java.util.Map;

/** Tab 4's system notices: the post notices are rows, the news notices' tab shows the reply to the user's comment, and a tap opens that comment with its replies. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class NewsNoticeScreenTest {
    private SignedInScreens app;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        // Runs once, before the class's test builds its screens.
        RunningApp.forgetRouter();
    }

    @After
    public void close() throws Exception {
        app.close();
    }

    @Test
    public void theNoticeTabsShowTheirRowsAndANewsNoticeOpensItsComment() throws Exception {
        // Maps each request path to its JSON answer. The news notice r5 replies to comment c9, the
        // same id that the /news/comment/reply answer describes, so the tap leads to matching
        // detail data.
        Map<String, String> answers = new LinkedHashMap<>();
        answers.put("/user/notice/news", "{\"state\":\"1\",\"res\":{\"psize\":\"20\",\"list\":[{\"id\":\"r5\",\"pid\":\"c9\",\"uid\":\"4\",\"uname\":\"陈\","
                + "\"type\":1,\"ctime\":1700000200,\"content\":\"我也这么觉得\",\"my_content\":\"这篇分析很到位\"}]}}");
        // The post notice's title 全年复习计划 is the text the first tab must show.
        answers.put("/user/notice", "{\"state\":\"1\",\"res\":{\"psize\":\"20\",\"list\":[{\"id\":21,\"uid\":3,\"uname\":\"吴\",\"num\":1,"
                + "\"pid\":\"p2\",\"ctime\":1700000100,\"srcid\":9,\"title\":\"全年复习计划\",\"read\":1}]}}");
        answers.put("/news/comment/reply", "{\"state\":\"1\",\"res\":{\"psize\":\"20\",\"info\":{\"id\":\"c9\",\"uid\":\"11\",\"uname\":\"小明\","
                + "\"content\":\"这篇分析很到位\",\"ctime\":\"1700000000\",\"tops\":2},\"list\":[{\"id\":\"r5\",\"pid\":\"c9\",\"uname\":\"陈\",\"replyname\":\"小明\",\"content\":\"我也这么觉得\"}]}}");
        app = new SignedInScreens(answers);
        // tab 4's entry 系统通知
        ArouterTurn.goToSystemNoticeActivity();
        // openStarted is expected to give the activity started by the route call above.
        Activity notices = app.openStarted();
        ViewPager pager = notices.findViewById(R.id.activity_system_notice_pager);
        TextView post = SignedInScreens.shown(pager, "全年复习计划");
        assertNotNull(post);
        // A positive size shows the row was laid out, not only created.
        assertTrue(post.getHeight() > 0 && post.getWidth() > 0);
        RunningApp.saveScreen(notices, "system-notices");

        // Switches to the second page without animation, then idles so its list can load and lay
        // out.
        pager.setCurrentItem(1, false);
        SignedInScreens.idle(500);
        TextView reply = SignedInScreens.shown(pager, "我也这么觉得");
        assertNotNull(reply);
        // The match must be the row's reply-content view, not some other text view holding the
        // same words.
        assertEquals(R.id.news_replay_replycontent, reply.getId());
        assertTrue(reply.getHeight() > 0 && reply.getWidth() > 0);
        RunningApp.saveScreen(notices, "system-notices-news");

        // Walks up from the text to the view directly inside the ListView, because
        // performItemClick needs the row view and its position.
        View row = reply;
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView news = (ListView) row.getParent();
        // Passes 0 as the row id; the position comes from the ListView itself.
        news.performItemClick(row, news.getPositionForView(row), 0);
        Activity comment = app.openStarted();
        assertEquals(NewsCommentDetailActivity.class, comment.getClass());
        // The detail list must show the original comment text, taken from the info part of the
        // reply answer.
        TextView original = SignedInScreens.shown(comment.findViewById(R.id.activity_comment_detail_listview), "这篇分析很到位");
        assertNotNull(original);
        assertTrue(original.getHeight() > 0);
        RunningApp.saveScreen(comment, "system-notice-news-comment");
    }
}
