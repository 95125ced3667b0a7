/*
 * Checks the path from the study room home to the total study-room ranking against canned server
 * answers. setUp hands SignedInScreens a map from request path to response body; tearDown destroys
 * the home activity and then closes it. The test builds the home, waits for the user's card,
 * clicks its ranking button, opens the started activity through SignedInScreens, and polls until
 * the ranking rows are laid out.
 */
package com.melrinia.kylearn.ui.ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrora.melrinia.RunningApp;
import com.melrinia.kylearn.R;
import com.melrinia.kylearn.ui.studyroomlist.StudyRoomHomeActivity;
import com.melrinia.kyucenter.SignedInScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * The study-room rankings as a user reaches them: the study room home (opened from the learning
 * centre) shows the user's card once the server answers, its ranking button opens the rankings,
 * whose total page draws the server's rows under the user's own line.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StudyRoomRankingScreenTest {
    /**
     * Serves the answers map and opens started activities; it is closed after each test.
     */
    private SignedInScreens app;
    private ActivityController<? extends Activity> home;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @Before
    public void setUp() throws Exception {
        // Keyed by request path. recommendlist supplies the uinfo behind the home's user card;
        // ranking/list supplies the user's own entry at rank 5 and two rows, at ranks 1 and 4.
        Map<String, String> answers = new HashMap<>();
        answers.put("/studyroom/index/recommendlist", "{\"errcode\":\"0\",\"res\":{\"learnlist\":[],"
                + "\"uinfo\":{\"uid\":\"7\",\"uname\":\"小明\",\"timers_str\":\"今日自习2小时\"}}}");
        answers.put("/studyroom/ranking/list", "{\"errcode\":\"0\",\"res\":{\"page\":1,\"total\":2,"
                + "\"uinfo\":{\"uid\":\"7\",\"uname\":\"小明\",\"ranking\":5,\"schname\":\"北大\",\"spename\":\"数学\",\"timers_format\":\"10小时\"},"
                + "\"rlist\":[{\"uid\":\"1\",\"uname\":\"学霸A\",\"ranking\":1,\"schname\":\"清华\",\"spename\":\"物理\",\"timers_format\":\"30小时\",\"online_tag\":1},"
                + "{\"uid\":\"2\",\"uname\":\"学霸B\",\"ranking\":4,\"schname\":\"复旦\",\"spename\":\"化学\",\"timers_format\":\"20小时\"}]}}");
        app = new SignedInScreens(answers);
    }

    @After
    public void tearDown() throws Exception {
        if (home != null) {
            home.pause().stop().destroy();
        }
        app.close();
    }

    /**
     * Runs up to 100 rounds, each a 20 ms real sleep so network threads can answer plus 50 ms of
     * main-looper time. It returns quietly when time runs out and leaves the assertions after it
     * to report the failure.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void theTotalRankingDrawsTheServersRows() throws Exception {
        home = Robolectric.buildActivity(StudyRoomHomeActivity.class).setup();
        Activity roomHome = home.get();
        View myCard = roomHome.findViewById(R.id.kylearn_studyroomlist_mylayout);
        // The card being shown means the recommendlist answer has arrived and been drawn.
        waitFor(myCard::isShown);

        roomHome.findViewById(R.id.kylearn_studyroomlist_myrank).performClick();
        // The click only records an intent; openStarted turns it into a running activity, which is
        // then checked to be the rankings.
        Activity rankings = app.openStarted();
        assertEquals(StudyRoomRankingActivity.class, rankings.getClass());
        RecyclerView list = rankings.findViewById(R.id.studyroom_ranking_list);
        // Requires more than one child and a laid-out first row, so the height comparison at the
        // end has two measured rows to compare.
        waitFor(() -> list.getChildCount() > 1 && list.getChildAt(0).getHeight() > 0);
        RunningApp.saveScreen(rankings, "learn-studyroom-ranking");

        View first = list.getChildAt(0);
        TextView name = first.findViewById(R.id.kylearn_studyroom_name);
        assertEquals("学霸A", name.getText().toString());
        assertTrue(name.isShown() && name.getHeight() > 0);
        // The user's own line is looked up inside the first row, not in the activity.
        TextView myName = first.findViewById(R.id.kylearn_studyroom_rank_myname);
        assertEquals("小明", myName.getText().toString());
        assertTrue(myName.isShown() && myName.getHeight() > 0);
        // the user's own line is on the first row only: the next row holds no space for it
        assertTrue(list.getChildAt(1).getHeight() < first.getHeight());
    }
}
