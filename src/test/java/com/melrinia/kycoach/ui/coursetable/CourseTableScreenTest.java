/*
 * Drives the signed-in app from the teacher list's course table entry to a course's detail, with
 * answers keyed by request path. It checks that today's 9 o'clock course is drawn with a height,
 * that the midday label shows, and that tapping the course opens its detail with the detail
 * answer's fields.
 */
package com.melrinia.kycoach.ui.coursetable;

import static com.melrinia.kyucenter.SignedInScreens.shownWithHeight;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garrora.melrinia.RunningApp;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kycoach.R;
import com.melrinia.kyucenter.SignedInScreens;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/** The coach page's course table: today's course drawn in its hour's cell, and the course's detail. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class CourseTableScreenTest {
    /**
     * Created inside the test with its answers and closed after it.
     */
    private SignedInScreens app;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        // Clears any router left by an earlier test class before this class opens screens through
        // routes.
        RunningApp.forgetRouter();
    }

    @After
    public void close() throws Exception {
        app.close();
    }

    @Test
    public void todaysCourseSitsInItsHourAndOpensItsDetail() throws Exception {
        Calendar now = Calendar.getInstance();
        Map<String, String> answers = new HashMap<>();
        // Today's day of the month, so the course falls on the page the table opens on.
        answers.put("/fudao/schedule/list", "{\"state\":\"1\",\"res\":[{\"id\":\"c1\",\"day\":" + now.get(Calendar.DAY_OF_MONTH)
                + ",\"hour\":9,\"state\":1,\"tname\":\"王老师\"}]}");
        // The detail's `year`, `month`, `day` and `hour` of 2026, 3, 5 and 9 are what the
        // "2026年3月5日9点" check below reads back.
        answers.put("/fudao/schedule/get", "{\"state\":\"1\",\"res\":{\"id\":\"c1\",\"course\":\"高数串讲\",\"tname\":\"王老师\","
                + "\"area\":\"线上\",\"title\":\"极限\",\"intro\":\"两次课讲完极限\",\"year\":2026,\"month\":3,\"day\":5,\"hour\":9,"
                + "\"sort\":2,\"state\":2}}");
        app = new SignedInScreens(answers);
        ArouterTurn.goToMyTeacherListActivity();
        // `openStarted` hands back the activity that the route or tap just started.
        Activity teachers = app.openStarted();
        teachers.findViewById(R.id.rlMycurriculum).performClick();
        Activity table = app.openStarted();
        assertEquals(CourseTableActivity.class, table.getClass());
        RunningApp.saveScreen(table, "coach-course-table");
        TextView cell = shownWithHeight(table, "王老师");
        // The hour-label column must be laid out as well as the course cell.
        assertTrue(shownWithHeight(table, "中午").getHeight() > 0);

        // The cell's text view sits inside the row, and the row sits inside the day's `ListView`,
        // which is needed for `performItemClick`.
        View row = (View) cell.getParent();
        ListView day = (ListView) row.getParent();
        // Lets the table settle before the tap, so the click reaches a laid-out list.
        SignedInScreens.idle(1000);
        day.performItemClick(row, day.getPositionForView(row), 0);
        Activity detail = app.openStarted();
        assertEquals(CourseTableDetailActivity.class, detail.getClass());
        RunningApp.saveScreen(detail, "coach-course-detail");
        shownWithHeight(detail, "高数串讲");
        shownWithHeight(detail, "两次课讲完极限");
        shownWithHeight(detail, "2026年3月5日9点");
        // a course in progress offers no comment box
        assertFalse(detail.findViewById(R.id.activity_coursedetail_submitcommentbt).isShown());
    }
}
