/*
 * Builds a signed-in app whose server answers come from a map of request paths to JSON, then opens
 * the notices screen. It finds the row showing the post notice's title and clicks it the way a
 * list item is clicked. It then checks that the replies screen this click starts lays out the
 * reply text from the "/user/notice/reply" answer with a real size.
 */
package com.melrinia.kyforum.ui.reply;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garrora.melrinia.RunningApp;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyforum.R;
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

/** A post notice of the notices screen opens the replies it tells of, each as a row with its text. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ReplyNoticeScreenTest {
    private SignedInScreens app;

    /**
     * Runs once, before the first test of the class, not before each test.
     */
    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @After
    public void close() throws Exception {
        app.close();
    }

    @Test
    public void aPostNoticeOpensItsReplies() throws Exception {
        // A LinkedHashMap keeps the paths in the order they are put in. The two longer paths that
        // start with "/user/notice" go in ahead of "/user/notice" itself.
        Map<String, String> answers = new LinkedHashMap<>();
        // The reply carries pid "p2", the same pid as the post notice below. Its text_content is
        // the text the replies screen must show.
        answers.put("/user/notice/reply", "{\"state\":\"1\",\"res\":{\"psize\":\"20\",\"list\":[{\"uid\":\"3\",\"uname\":\"吴\","
                + "\"ctime\":\"1700000100\",\"pid\":\"p2\",\"tid\":\"9\",\"fid\":\"5\",\"fname\":\"数学\",\"text_content\":\"同意你的计划\"}]}}");
        answers.put("/user/notice/news", "{\"state\":\"1\",\"res\":{\"psize\":\"20\",\"list\":[]}}");
        // The only post notice, titled "全年复习计划", is the text the test looks for on the notices
        // screen.
        answers.put("/user/notice", "{\"state\":\"1\",\"res\":{\"psize\":\"20\",\"list\":[{\"id\":21,\"uid\":3,\"uname\":\"吴\",\"num\":1,"
                + "\"pid\":\"p2\",\"ctime\":1700000100,\"srcid\":9,\"title\":\"全年复习计划\",\"read\":0}]}}");
        app = new SignedInScreens(answers);
        ArouterTurn.goToSystemNoticeActivity();
        Activity notices = app.openStarted();
        // the post notices' tab (its list shares its id with the news notices' tab)
        TextView notice = SignedInScreens.shown(notices.getWindow().getDecorView(), "全年复习计划");
        // Fails here if no view on the notices screen shows the notice's title.
        assertNotNull(notice);
        // Climbs from the text view through its parents to the ListView's direct child, which is
        // the row performItemClick needs. The loop assumes the title sits inside a ListView.
        View row = notice;
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView posts = (ListView) row.getParent();
        // Passes the row's adapter position so the list's item-click listener runs as it would for
        // a tap. The id argument is 0.
        posts.performItemClick(row, posts.getPositionForView(row), 0);

        // The activity started by the notice's click, which is the replies screen.
        Activity replies = app.openStarted();
        RunningApp.saveScreen(replies, "forum-reply-notice");
        TextView reply = SignedInScreens.shown(replies.findViewById(R.id.activity_reply_notice_listview), "同意你的计划");
        assertNotNull(reply);
        // A non-zero height and width show the reply was laid out, not only bound to a view.
        assertTrue(reply.getHeight() > 0 && reply.getWidth() > 0);
    }
}
