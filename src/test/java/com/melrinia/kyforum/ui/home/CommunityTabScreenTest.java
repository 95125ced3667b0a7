package com.melrinia.kyforum.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.ui.activity.HomeTabActivity;
import com.google.android.material.tabs.TabLayout;
import com.melrinia.kyforum.ui.forum.ForumThreadListActivity;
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
 * The home feed's "社区" tab: the followed forums fill the height under the recommended strip, a
 * row shows the forum's name and last post, and a tap on the row opens the forum's thread list.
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
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        app.close();
    }

    @Test
    public void theFollowedForumsShowAndARowOpensItsForum() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("/club/forum/my", "{\"state\":\"1\",\"res\":{\"list\":[{\"id\":\"7\",\"typeid\":\"1\",\"name\":\"数学版\","
                + "\"vip\":\"0\",\"follow_state\":\"1\",\"todayposts\":3,\"lastpost_title\":\"极限的求法\",\"lastpost\":1700000000}],"
                + "\"recommend\":[{\"id\":\"8\",\"name\":\"英语版\",\"posts\":\"42\",\"follow_state\":\"0\"}]}}");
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
        RunningApp.saveScreen(home, "community-tab");

        RecyclerView mine = home.findViewById(R.id.rvMyBlock);
        assertTrue("my forums " + mine.getHeight(), mine.getHeight() > 200);
        View row = mine.getChildAt(0);
        TextView name = SignedInScreens.shown(row, "数学版");
        assertNotNull(name);
        assertTrue(name.getHeight() > 0 && name.getWidth() > 0);
        assertNotNull(SignedInScreens.shown(row, "极限的求法"));
        assertNotNull(SignedInScreens.shown(home.findViewById(R.id.rvRecommended), "英语版"));

        View tapTarget = row.findViewById(R.id.llParent);
        assertTrue(tapTarget.getHeight() >= name.getHeight() && tapTarget.getWidth() > 0);
        tapTarget.performClick();
        Activity forum = app.openStarted();
        assertEquals(ForumThreadListActivity.class, forum.getClass());
        assertEquals("7", forum.getIntent().getStringExtra("FORUM_INFO_ID"));
    }
}
