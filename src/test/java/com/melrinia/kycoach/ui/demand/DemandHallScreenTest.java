/*
 * Opens the demand hall from the coaching page in the signed-in app, with tab content running as
 * it would on a device. Three Robolectric shadows make this possible. The two empty shadows bring
 * back the framework's `TabHost` and `TabSpec` code. `EmbeddedActivities` builds each tab's
 * activity itself and hands back its window. The tests check the three tabs, the listed demand,
 * and that a Boolean event on the default `EventBus` reloads the lists and empties them when the
 * server has nothing.
 */
package com.melrinia.kycoach.ui.demand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import com.garrora.melrinia.RunningApp;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kycoach.R;
import com.melrinia.kyucenter.SignedInScreens;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.HashMap;
import java.util.Map;

/** The coach demand hall, opened from the coaching page: three tabs, the running demands listed in the first. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", shadows = {DemandHallScreenTest.FrameworkTabHost.class,
        DemandHallScreenTest.FrameworkTabSpec.class, DemandHallScreenTest.EmbeddedActivities.class})
public class DemandHallScreenTest {
    /** Robolectric's own TabHost shadow keeps tab specs aside and starts no tab content: the framework's TabHost runs instead, as on a device. */
    @Implements(TabHost.class)
    public static class FrameworkTabHost extends ShadowViewGroup {
    }

    // An empty shadow for `TabSpec`, for the same reason as the `TabHost` one: the spec's own
    // framework code runs.
    @Implements(TabHost.TabSpec.class)
    public static class FrameworkTabSpec {
    }

    /** Robolectric's ActivityThread cannot launch embedded activities: each tab's activity is built here and hands over its window, not shown on its own. */
    @Implements(LocalActivityManager.class)
    public static class EmbeddedActivities {
        @Implementation
        protected Window startActivity(String id, Intent intent) throws Exception {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume().get().getWindow();
        }
    }

    // Set in each test and closed in `close`.
    private SignedInScreens app;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        // Clears any router state from earlier classes before routes are opened.
        RunningApp.forgetRouter();
    }

    @After
    public void close() throws Exception {
        app.close();
    }

    @Test
    public void theHallShowsItsTabsAndTheRunningDemands() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // An empty teacher list, so the coaching page opens with no rows.
        answers.put("/fudao/teacher/list", "{\"state\":\"1\",\"res\":{\"list\":[]}}");
        // One running demand; its title is what the first tab is expected to show.
        answers.put("/fudao/task/list", "{\"state\":\"1\",\"res\":{\"list\":[{\"id\":\"d1\",\"title\":\"求数学辅导老师\","
                + "\"content\":\"高数基础薄弱\",\"ctime\":\"1700000000\",\"total\":\"3\",\"uname\":\"小红\",\"schname\":\"某大学\","
                + "\"spename\":\"数学\",\"cname\":\"一对一\"}]}}");
        app = new SignedInScreens(answers);
        ArouterTurn.goToMyTeacherListActivity();
        Activity teachers = app.openStarted();
        teachers.findViewById(R.id.rlCurriculumlist).performClick();
        Activity hall = app.openStarted();
        RunningApp.saveScreen(hall, "coach-demand-hall");

        TabHost tabs = hall.findViewById(R.id.tabhostDemand);
        // Three tabs and a measured first tab show the tab widget was laid out, not just built.
        assertEquals(3, tabs.getTabWidget().getTabCount());
        assertTrue(tabs.getTabWidget().getChildTabViewAt(0).getHeight() > 0);
        // The search is limited to the tab content view, so a match comes from the embedded demand
        // list.
        TextView title = SignedInScreens.shown(tabs.getTabContentView(), "求数学辅导老师");
        assertNotNull(title);
        assertTrue(title.getHeight() > 0);
    }

    @Test
    public void aRefreshThatComesBackEmptyClearsTheDemands() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("/fudao/teacher/list", "{\"state\":\"1\",\"res\":{\"list\":[]}}");
        // A shorter demand record is enough to be listed.
        answers.put("/fudao/task/list", "{\"state\":\"1\",\"res\":{\"list\":[{\"id\":\"d1\",\"title\":\"求数学辅导老师\","
                + "\"ctime\":\"1700000000\",\"total\":\"3\",\"uname\":\"小红\"}]}}");
        app = new SignedInScreens(answers);
        ArouterTurn.goToMyTeacherListActivity();
        app.openStarted().findViewById(R.id.rlCurriculumlist).performClick();
        TabHost tabs = app.openStarted().findViewById(R.id.tabhostDemand);
        assertNotNull(SignedInScreens.shown(tabs.getTabContentView(), "求数学辅导老师"));

        // the demand is gone on the server; the lists reload from the start, as after a release
        answers.put("/fudao/task/list", "{\"state\":\"1\",\"res\":{\"list\":[]}}");
        // The reload runs on a Boolean `true` posted to the default bus.
        EventBus.getDefault().post(true);
        // 1.5 s of idling gives the reload request time to answer and the list time to redraw.
        SignedInScreens.idle(1500);
        assertNull(SignedInScreens.shown(tabs.getTabContentView(), "求数学辅导老师"));
    }
}
