/*
 * Robolectric screen tests for the community and hot thread tabs of HomeTabActivity, with server
 * answers given per path to SignedInScreens. Each test starts the home activity, selects a tab by
 * its label, waits 1500 ms, then checks sizes and texts of the laid-out views. Taps are followed
 * into the next screen through app.openStarted or, for the article, through
 * RunningApp.nextStarted, which yields an intent rather than an activity. close destroys the home
 * activity if one was built and closes app.
 */
package com.melrinia.kyforum.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.ui.activity.HomeTabActivity;
import com.example.qzplatformhome.activity.PlatFormArticleDetailsActivity;
import com.google.android.material.tabs.TabLayout;
import com.melrinia.kyforum.ui.forum.ForumThreadListActivity;
import com.melrinia.kyforum.ui.forum.MoreForumActivity;
import com.melrinia.kymcenter.ui.membercenter.MCenterActivity;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * The home feed's "社区" tab: the followed forums fill the height under the recommended strip, a
 * row shows the forum's name and last post, the header opens all forums by kind, and a tap on the row opens the forum's thread list; a
 * members-only forum asks a user who is no member to the member centre. The "热门帖" tab's seniors' experiences are
 * cards side by side, and a tap on one opens its article.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class CommunityTabScreenTest {
    private SignedInScreens app;
    private ActivityController<HomeTabActivity> controller;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @After
    public void close() throws Exception {
        // controller is null when a test fails before building the home activity.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        app.close();
    }

    @Test
    public void theFollowedForumsShowAndARowOpensItsForum() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // One followed forum, 7, which is not members-only and has a last post, plus one
        // recommended forum, 8.
        answers.put("/club/forum/my", "{\"state\":\"1\",\"res\":{\"list\":[{\"id\":\"7\",\"typeid\":\"1\",\"name\":\"数学版\","
                + "\"vip\":\"0\",\"follow_state\":\"1\",\"todayposts\":3,\"lastpost_title\":\"极限的求法\",\"lastpost\":1700000000}],"
                + "\"recommend\":[{\"id\":\"8\",\"name\":\"英语版\",\"posts\":\"42\",\"follow_state\":\"0\"}]}}");
        // All forums: a single forum, 12, in the group "公共课", which has to be expanded before it
        // shows.
        answers.put("/club/forum/more", "{\"state\":\"1\",\"res\":{\"list\":[{\"id\":\"12\",\"name\":\"线性代数\",\"pid\":\"1\","
                + "\"pname\":\"公共课\",\"posts\":\"88\",\"follow_state\":\"0\",\"vip\":\"0\"}]}}");
        app = new SignedInScreens(answers);
        controller = Robolectric.buildActivity(HomeTabActivity.class).setup();
        HomeTabActivity home = controller.get();
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        // Selects every tab whose text matches; none is selected if no tab has that label.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("社区".contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        SignedInScreens.idle(1500);
        RunningApp.saveScreen(home, "community-tab");

        RecyclerView mine = home.findViewById(R.id.rvMyBlock);
        // Must be taller than 200 px even though it holds a single forum, so the list's height is
        // not set by its one row.
        assertTrue("my forums " + mine.getHeight(), mine.getHeight() > 200);
        View row = mine.getChildAt(0);
        TextView name = SignedInScreens.shown(row, "数学版");
        assertNotNull(name);
        assertTrue(name.getHeight() > 0 && name.getWidth() > 0);
        assertNotNull(SignedInScreens.shown(row, "极限的求法"));
        assertNotNull(SignedInScreens.shown(home.findViewById(R.id.rvRecommended), "英语版"));

        // the header of the followed forums opens all forums, grouped by their kind
        home.findViewById(R.id.llMyBlock).performClick();
        Activity more = app.openStarted();
        assertEquals(MoreForumActivity.class, more.getClass());
        // Climbs from the group name to the direct child of the expandable list, then clicks it
        // there to expand the group.
        View group = SignedInScreens.shown(more.getWindow().getDecorView(), "公共课");
        ExpandableListView groups = more.findViewById(R.id.fragment_moreforum_explandablelistview);
        while (group.getParent() != groups) {
            group = (View) group.getParent();
        }
        groups.performItemClick(group, groups.getPositionForView(group), 0);
        SignedInScreens.idle(300);
        RunningApp.saveScreen(more, "forum-more-forums");
        TextView other = SignedInScreens.shown(more.getWindow().getDecorView(), "线性代数");
        assertNotNull(other);
        assertTrue(other.getHeight() > 0 && other.getWidth() > 0);

        // The row's tap target must be at least as tall as the name it holds.
        View tapTarget = row.findViewById(R.id.llParent);
        assertTrue(tapTarget.getHeight() >= name.getHeight() && tapTarget.getWidth() > 0);
        tapTarget.performClick();
        Activity forum = app.openStarted();
        assertEquals(ForumThreadListActivity.class, forum.getClass());
        // The forum id handed to the thread list is the id from the /club/forum/my answer.
        assertEquals("7", forum.getIntent().getStringExtra("FORUM_INFO_ID"));
    }

    @Test
    public void aMembersOnlyForumAsksAUserWhoIsNoMemberToTheMemberCentre() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // A followed forum with vip "1", which makes it members-only.
        answers.put("/club/forum/my", "{\"state\":\"1\",\"res\":{\"list\":[{\"id\":\"9\",\"typeid\":\"1\",\"name\":\"会员专区\","
                + "\"vip\":\"1\",\"follow_state\":\"1\",\"todayposts\":1,\"lastpost_title\":\"复试经验\",\"lastpost\":1700000000}],\"recommend\":[]}}");
        // vp 0 for a user who is no member; the rights list supplies "会员版块", which the member
        // centre must show later.
        answers.put("/user/vip/get", "{\"state\":\"1\",\"res\":{\"uname\":\"小明\",\"vp\":0,\"vpeday\":\"\",\"vpnumber\":\"\","
                + "\"rights\":[{\"name\":\"会员版块\",\"intro\":\"会员专区随便逛\"}],\"privileges\":[{\"type\":1}]}}");
        app = new SignedInScreens(answers);
        controller = Robolectric.buildActivity(HomeTabActivity.class).setup();
        HomeTabActivity home = controller.get();
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("社区".contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        SignedInScreens.idle(1500);
        RecyclerView mine = home.findViewById(R.id.rvMyBlock);
        mine.getChildAt(0).findViewById(R.id.llParent).performClick();
        SignedInScreens.idle(300);

        // The dialog that appeared last is the one the tap on the members-only row opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RunningApp.saveScreen(home, "forum-vip-dialog");
        TextView message = dialog.findViewById(R.id.tip_message);
        assertEquals("该版块仅对会员开放", message.getText().toString());
        assertTrue(message.getHeight() > 0 && message.getWidth() > 0);
        TextView go = dialog.findViewById(R.id.tip_commit);
        assertEquals("去看看", go.getText().toString());
        assertTrue(go.getHeight() > 0 && go.getWidth() > 0);
        // "去看看" leads on to the member centre.
        go.performClick();

        Activity center = app.openStarted();
        assertEquals(MCenterActivity.class, center.getClass());
        RunningApp.saveScreen(center, "member-centre");
        TextView right = SignedInScreens.shown(center.findViewById(com.melrinia.kymcenter.R.id.kymc_membercenter_learn_right_list), "会员版块");
        assertNotNull(right);
        assertTrue(right.getHeight() > 0);
    }

    @Test
    public void theHotTabsExperiencesAreCardsSideBySideAndOneOpensItsArticle() throws Exception {
        // Only the guide path is answered: an empty thread list and two experiences, e1 and e2.
        app = new SignedInScreens(java.util.Collections.singletonMap("/club/thread/guide", "{\"state\":\"1\",\"res\":{\"skip\":0,\"list\":[],"
                + "\"experience\":{\"list\":[{\"uuid\":\"e1\",\"title\":\"二战上岸的经验\",\"like_num\":12},"
                + "{\"uuid\":\"e2\",\"title\":\"跨专业复盘\",\"like_num\":3}]}}}"));
        controller = Robolectric.buildActivity(HomeTabActivity.class).setup();
        HomeTabActivity home = controller.get();
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("热门帖".contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        SignedInScreens.idle(1500);
        RunningApp.saveScreen(home, "community-hot-tab");
        RecyclerView cards = home.findViewById(com.melrinia.kyforum.R.id.rvExperience);
        for (String title : new String[]{"二战上岸的经验", "跨专业复盘"}) {
            TextView card = SignedInScreens.shown(cards, title);
            Rect shown = new Rect();
            // Each card must be visible across its full width, so both fit side by side without
            // clipping.
            assertTrue(title, card != null && card.getGlobalVisibleRect(shown) && shown.width() == card.getWidth());
        }
        RunningApp.forgetClicks();
        ((View) SignedInScreens.shown(cards, "跨专业复盘").getParent()).performClick();
        // The started article is checked by the class name in the intent's component.
        assertEquals(PlatFormArticleDetailsActivity.class.getName(), RunningApp.nextStarted().getComponent().getClassName());
    }
}
