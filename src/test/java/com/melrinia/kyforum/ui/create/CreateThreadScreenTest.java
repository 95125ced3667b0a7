/*
 * Opens forum posting screens from their links in a signed-in app whose server answers are fixed
 * per path. Before sending, each test rebinds the current user with a phone number, because
 * sending asks for one. Links are handled by UrlAnalysisUtility from a throwaway activity, or by
 * openByLink. openStarted then yields the screen the link or click started. The tests assert
 * visible views, and for sends they assert the request body the server received.
 */
package com.melrinia.kyforum.ui.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.utils.UrlAnalysisUtility;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrinia.kyforum.R;
import com.melrinia.kylogin.LoginManager;
import com.melrinia.kylogin.model.UserBasicInfoModel;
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

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A new thread without a forum, as its link opens it: the titled form sends the user to the forum choice, whose
 * rows are the server's forums above "more forums" (all forums by kind) and the confirm bar; a chosen forum shows its thread types.
 * From a forum's thread list under one of its categories, 发帖 posts the new thread in that category.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class CreateThreadScreenTest {
    /**
     * Created in each test with that test's answers, and closed after every test.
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

    @Test
    public void aThreadWithoutForumAsksForTheForumAndItsType() throws Exception {
        Map<String, String> answers = new LinkedHashMap<>();
        // Answers for the forum list, the more-forums list grouped by kind (pid and pname), and
        // the thread types of a chosen forum.
        answers.put("/club/forum/list", "{\"state\":\"1\",\"res\":{\"list\":[{\"id\":\"5\",\"name\":\"高等数学\"}]}}");
        answers.put("/club/forum/more", "{\"state\":\"1\",\"res\":{\"list\":[{\"id\":\"12\",\"name\":\"线性代数\",\"pid\":\"1\",\"pname\":\"公共课\",\"posts\":\"88\"}]}}");
        answers.put("/club/forum/catelist", "{\"state\":\"1\",\"res\":{\"list\":[{\"id\":\"1\",\"name\":\"经验分享\"},{\"id\":\"2\",\"name\":\"求助\"}]}}");
        app = new SignedInScreens(answers);
        // a user whose phone is bound, as sending asks
        UserBasicInfoModel user = LoginManager.getUserBasicInfoModel();
        user.phone = "13800000000";
        LoginManager.doUserLogin(user);
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        // The link gives an empty fid, so the page opens without a forum. analysisUrl returns true
        // when it handled the link.
        assertTrue(new UrlAnalysisUtility().analysisUrl(from.get(), "melrinia://?act=club_addthread&fid="));
        // The host activity only serves to start the link's screen, so it is torn down before that
        // screen is picked up.
        from.pause().stop().destroy();
        Activity create = app.openStarted();
        RunningApp.saveScreen(create, "forum-create-thread");
        EditText title = create.findViewById(R.id.createthread_title_edittext);
        assertTrue(title.getHeight() > 0 && title.getHint().length() > 0);

        title.setText("复习计划");
        ((EditText) create.findViewById(R.id.createthread_content_edittext)).setText("每天两套真题");
        // With no forum chosen, sending opens the forum choice instead of posting.
        create.findViewById(R.id.createthread_title_send).performClick();
        Activity choice = app.openStarted();
        ListView forums = ((PullToRefreshListView) choice.findViewById(R.id.createthread_selectforum_forumlist)).getRefreshableView();
        TextView forum = SignedInScreens.shown(forums, "高等数学");
        assertNotNull(forum);
        assertTrue(forum.getHeight() > 0);
        // The "more forums" row is found by its string resource, below the server's forums.
        TextView more = SignedInScreens.shown(forums, choice.getString(R.string.legacy_more_forum_string));
        assertTrue(more.getHeight() > 0);
        assertTrue(choice.findViewById(R.id.createthread_selectforum_commit).getHeight() > 0);

        // "more forums" lists all forums by their kind
        RunningApp.forgetClicks();
        more.performClick();
        Activity all = app.openStarted();
        assertEquals(CreateThreadMoreForumActivity.class, all.getClass());
        View kind = SignedInScreens.shown(all.getWindow().getDecorView(), "公共课");
        ExpandableListView kinds = all.findViewById(R.id.fragment_moreforum_explandablelistview);
        // The kind's text sits inside a group row. The loop climbs parents until it reaches the
        // direct child of the expandable list, the view the list can click.
        while (kind.getParent() != kinds) {
            kind = (View) kind.getParent();
        }
        // Clicking the group expands the kind so that its forum "线性代数" is laid out.
        kinds.performItemClick(kind, kinds.getPositionForView(kind), 0);
        SignedInScreens.idle(300);
        RunningApp.saveScreen(all, "forum-create-thread-more");
        TextView other = SignedInScreens.shown(all.getWindow().getDecorView(), "线性代数");
        assertNotNull(other);
        assertTrue(other.getHeight() > 0 && other.getWidth() > 0);
        RunningApp.forgetClicks();

        // The forum's row is its text's parent, and its position is the header count, the first
        // data row in the list.
        forums.performItemClick((View) forum.getParent(), forums.getHeaderViewsCount(), 0);
        SignedInScreens.idle(1000);
        RunningApp.saveScreen(choice, "forum-create-thread-choice");
        View types = choice.findViewById(R.id.createthread_selectforum_subtypeview);
        // Choosing a forum makes the type view visible, filled from the catelist answer.
        assertEquals(View.VISIBLE, types.getVisibility());
        TextView type = SignedInScreens.shown(types, "经验分享");
        assertNotNull(type);
        assertTrue(type.getHeight() > 0 && type.getWidth() > 0);
    }

    @Test
    public void aThreadFromAForumsCategoryGoesOutInThatCategory() throws Exception {
        // The add answer is state "2" with credit "2", and the test checks only what was sent.
        app = new SignedInScreens(java.util.Collections.singletonMap("/club/thread/add", "{\"state\":\"2\",\"res\":{\"credit\":\"2\"}}"));
        UserBasicInfoModel user = LoginManager.getUserBasicInfoModel();
        user.phone = "13800000000";
        LoginManager.doUserLogin(user);
        // forum 41's thread list under its category 3, as its link opens it; 发帖 there hands the category on
        Activity list = app.openByLink("melrinia://?act=club_list&fid=41&typeid=3");
        // The list's post button opens the form for forum 41 under category 3.
        Activity create = app.tapToOpen(list.findViewById(R.id.activity_forumdetail_createthread));
        ((EditText) create.findViewById(R.id.createthread_title_edittext)).setText("复习计划");
        ((EditText) create.findViewById(R.id.createthread_content_edittext)).setText("每天两套真题");
        RunningApp.saveScreen(create, "forum-create-thread-in-category");
        create.findViewById(R.id.createthread_title_send).performClick();
        // The body recorded for the add request must carry both the category and the forum from
        // the link.
        String sent = app.request("/club/thread/add").getBody().readUtf8();
        assertTrue(sent, sent.contains("typeid=3") && sent.contains("fid=41"));
    }

    @Test
    public void aReplyFromItsLinkReportsTheServersRefusal() throws Exception {
        // The server refuses the reply with state "0" and an error message, which the page should
        // show as a toast.
        app = new SignedInScreens(java.util.Collections.singletonMap("/club/topic/add",
                "{\"state\":\"0\",\"errmsg\":\"回复太频繁，请稍后再试\"}"));
        UserBasicInfoModel user = LoginManager.getUserBasicInfoModel();
        user.phone = "13800000000";
        LoginManager.doUserLogin(user);
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(new UrlAnalysisUtility().analysisUrl(from.get(), "melrinia://?act=club_addtopic&tid=9&fid=5"));
        from.pause().stop().destroy();
        Activity reply = app.openStarted();
        EditText content = reply.findViewById(R.id.createthread_content_edittext);
        assertTrue(content.getHeight() > 0);
        TextView send = reply.findViewById(R.id.createthread_title_send);
        assertTrue(send.getWidth() > 0 && send.getText().length() > 0);
        content.setText("我也这么觉得，谢谢分享");
        send.performClick();
        // Polls for the toast for up to 60 rounds of 50 ms idle, about 3000 ms, stopping as soon
        // as the message appears.
        for (int i = 0; i < 60 && !"回复太频繁，请稍后再试".equals(ShadowToast.getTextOfLatestToast()); i++) {
            SignedInScreens.idle(50);
        }
        RunningApp.saveScreen(reply, "forum-create-reply");
        assertEquals("回复太频繁，请稍后再试", ShadowToast.getTextOfLatestToast());
        // A refused reply keeps the page open, so the typed text is not lost.
        assertTrue(!reply.isFinishing());
        String sent = app.request("/club/topic/add").getBody().readUtf8();
        // The reply went out for the link's forum 5 and thread 9.
        assertTrue(sent, sent.contains("fid=5") && sent.contains("tid=9"));
    }
}
