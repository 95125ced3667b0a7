/*
 * Runs a signed-in app that answers server paths from fixed JSON and checks three screens. A
 * thread opened by its link shows each post with a bar holding report and reply, all with a real
 * size. A collection the server refuses is tapped, and the reopened thread's collection button is
 * compared with one drawable. A search from my threads opens a results screen whose list shows the
 * found thread and fills more than half the window.
 */
package com.melrinia.kyforum.ui.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.utils.UrlAnalysisUtility;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyforum.R;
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

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A thread's detail as its link opens it (each post with its bar: report, likes, reply), and a search among my
 * threads (the found threads as rows under the title bar).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ThreadScreensTest {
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
    public void aThreadsLinkShowsItsPostsWithTheirBars() throws Exception {
        // The thread has two posts, floors 1 and 2, each with one text block; the first block is
        // the text checked below.
        app = new SignedInScreens(Collections.singletonMap("/club/topic/list",
                "{\"state\":\"1\",\"res\":{\"skip\":\"0\",\"total\":\"2\",\"psize\":\"20\","
                        + "\"info\":{\"id\":\"9\",\"fid\":\"5\",\"fname\":\"数学\",\"uid\":\"2\",\"title\":\"全年复习计划\",\"posts\":\"2\",\"type\":\"0\",\"itype\":\"0\",\"state\":\"0\"},"
                        + "\"list\":[{\"id\":\"p1\",\"fid\":\"5\",\"tid\":\"9\",\"uid\":\"2\",\"uname\":\"林\",\"floor\":\"1\",\"ctime\":\"1700000000\",\"state\":\"0\",\"content\":[{\"type\":\"0\",\"text\":\"早点开始，列好清单\"}]},"
                        + "{\"id\":\"p2\",\"fid\":\"5\",\"tid\":\"9\",\"uid\":\"3\",\"uname\":\"吴\",\"floor\":\"2\",\"ctime\":\"1700000100\",\"state\":\"0\",\"content\":[{\"type\":\"0\",\"text\":\"谢谢，很有用\"}]}]}}"));
        // A plain set-up Activity serves as the context the link is opened from. analysisUrl
        // returns true when it handled the link.
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(new UrlAnalysisUtility().analysisUrl(from.get(), "melrinia://?act=club_subject&id=9"));
        // The source activity goes through pause, stop and destroy before the started detail
        // screen is read.
        from.pause().stop().destroy();
        Activity detail = app.openStarted();
        RunningApp.saveScreen(detail, "forum-thread-detail");

        View list = detail.findViewById(R.id.activity_threaddetail_listview);
        TextView post = SignedInScreens.shown(list, "早点开始，列好清单");
        assertNotNull(post);
        assertTrue(post.getHeight() > 0);
        // The report label comes from the platform's string resource, so the check holds in any
        // locale.
        TextView report = SignedInScreens.shown(list, detail.getString(R.string.platform_popup_report));
        assertTrue(report.getWidth() > 0 && report.getHeight() > 0);
        // The reply image is looked up inside the report label's parent, so it belongs to the same
        // post's bar.
        View reply = ((View) report.getParent()).findViewById(R.id.post_item_bottom_huifuimg);
        assertTrue(reply.isShown() && reply.getWidth() > 0);
    }

    @Test
    public void aCollectionTheServerRefusesStaysUncollectedWhenTheThreadOpensAgain() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // Only one post; the info block is the thread that the collection request refers to.
        answers.put("/club/topic/list", "{\"state\":\"1\",\"res\":{\"skip\":\"0\",\"total\":\"1\",\"psize\":\"20\","
                + "\"info\":{\"id\":\"9\",\"fid\":\"5\",\"uid\":\"2\",\"title\":\"全年复习计划\",\"posts\":\"1\",\"type\":\"0\",\"itype\":\"0\",\"state\":\"0\"},"
                + "\"list\":[{\"id\":\"p1\",\"tid\":\"9\",\"uid\":\"2\",\"uname\":\"林\",\"floor\":\"1\",\"content\":[{\"type\":\"0\",\"text\":\"早点开始\"}]}]}}");
        // State "0" with an errmsg is the server refusing the collection.
        answers.put("/user/coll/add", "{\"state\":\"0\",\"errmsg\":\"收藏失败\"}");
        app = new SignedInScreens(answers);
        Activity detail = app.openByLink("melrinia://?act=club_subject&id=9");
        RunningApp.forgetClicks();
        detail.findViewById(R.id.activity_threaddetail_collection_btn).performClick();
        // Proves the tap sent the collection request before the thread is opened again.
        assertNotNull(app.request("/user/coll/add"));
        // Gives the refusal time to be handled before the thread is opened a second time.
        SignedInScreens.idle(500);

        Activity again = app.openByLink("melrinia://?act=club_subject&id=9");
        ImageView collect = again.findViewById(R.id.activity_threaddetail_collection_btn);
        // Drawables loaded from the same resource share a ConstantState, so equal states mean the
        // button shows melrinia_threaddetail_collection.
        assertEquals("the thread opened again shows the refused collection as collected",
                again.getDrawable(R.drawable.melrinia_threaddetail_collection).getConstantState(), collect.getDrawable().getConstantState());
    }

    @Test
    public void aSearchAmongMyThreadsShowsTheFoundThreads() throws Exception {
        // This answer uses state "0" with errcode "0", unlike the state "1" answers used
        // elsewhere.
        app = new SignedInScreens(Collections.singletonMap("/club/thread/my",
                "{\"errcode\":\"0\",\"state\":\"0\",\"res\":{\"psize\":\"20\",\"list\":[{\"id\":\"t1\",\"uid\":\"11\",\"uname\":\"小明\","
                        + "\"title\":\"我的复习计划\",\"content\":\"每天两套\",\"posts\":\"3\",\"utime\":\"1700000000\",\"itype\":\"0\",\"toped\":\"0\"}]}}"));
        ArouterTurn.goToMyThreadActivity();
        Activity mine = app.openStarted();
        assertNotNull(SignedInScreens.shown(mine.findViewById(R.id.activity_mythread_mainthread_fragment), "我的复习计划"));
        // The tap opens the search field. The wait lets it appear before the text is set and the
        // search button is tapped.
        mine.findViewById(R.id.activity_mythread_search_clicklayout).performClick();
        SignedInScreens.idle(600);
        ((EditText) mine.findViewById(R.id.customsearchview_contentedittext)).setText("复习");
        mine.findViewById(R.id.customsearchview_searchbtn).performClick();
        // The search starts its own activity, and the found rows sit in
        // activity_forumdetail_listview.
        Activity found = app.openStarted();
        RunningApp.saveScreen(found, "forum-mythread-search");

        TextView row = SignedInScreens.shown(found.findViewById(R.id.activity_forumdetail_listview), "我的复习计划");
        assertNotNull(row);
        assertTrue(row.getHeight() > 0 && row.getTop() >= 0);
        // More than half the window's height shows the list fills the space below the title bar
        // and is not squeezed.
        assertTrue(found.findViewById(R.id.activity_forumdetail_listview).getHeight() > found.getWindow().getDecorView().getHeight() / 2);
    }
}
