/*
 * Walks a user through the timed study room against canned answers keyed by request path. The
 * steps are the study room home, the room its first row opens, the finish page, the study report
 * and its chart detail; other tests cover a session whose finish page shows half an hour and a
 * room whose entry is refused. setUp fills a LinkedHashMap and builds SignedInScreens from it.
 * Tests that need other answers overwrite an entry before opening the room, which relies on the
 * answers being read when the requests come. Each screen is reached by a click or a route, made a
 * running activity by openNext, then polled with waitFor until its rows are laid out.
 */
package com.melrinia.kylearn.ui.studyroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garrora.melrinia.RunningApp;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kylearn.R;
import com.melrinia.kyucenter.SignedInScreens;
import com.melrinia.kylearn.ui.studyroomlist.StudyRoomFinishActivity;
import com.melrinia.kylearn.ui.studyroomlist.StudyRoomHomeActivity;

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
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;


/**
 * The timed study room as a user goes through it: a room of the study room home opens the room's
 * screen (its name and the students in the room, from the server's answer), the finish page shows
 * the session's records, its report button opens the study report with the user's records, and the
 * report's chart detail lists the kinds of study. A room whose entry the server refuses shows the failed-entry
 * dialog, whose button leaves the room.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StudyRoomScreensTest {
    /**
     * Serves the answers and opens started activities; it is closed in tearDown.
     */
    private SignedInScreens app;
    private ActivityController<StudyRoomHomeActivity> home;
    /**
     * Filled in setUp. Two tests replace the share or join entry after app is built, so the map is
     * kept as a field.
     */
    private final Map<String, String> answers = new LinkedHashMap<>();

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @Before
    public void setUp() throws Exception {
        // The common start of every answer, up to and including the res key. Each body appended to
        // it closes both res and the outer object.
        String ok = "{\"errcode\":\"0\",\"state\":\"1\",\"res\":";
        String students = "[{\"uid\":\"1\",\"uname\":\"学霸A\",\"timers\":\"30分钟\"},{\"uid\":\"2\",\"uname\":\"学霸B\",\"timers\":\"20分钟\"}]";
        // Shared by the share and report answers. A totaltimes of 5400 s is the 90 minutes the
        // chart detail shows.
        String stat = "\"stat\":{\"totaltimes\":5400,\"lasttimes\":3600,\"list\":[{\"content\":\"英语阅读\",\"timers\":5400}]}";
        // In seconds: the share record spans the last 5400 s, and the report entry is dated 600 s
        // ago.
        long now = System.currentTimeMillis() / 1000;
        answers.put("/studyroom/index/index", ok + "{\"page\":1,\"total\":1,\"uinfo\":{\"uname\":\"小明\"},\"flist\":[],"
                + "\"hlist\":[{\"sid\":\"3\",\"stname\":\"晨读自习室\",\"uname\":\"学长D\",\"count_str\":\"8人在学\"}]}}");
        answers.put("/studyroom/index/recommendlist", ok + "{\"learnlist\":[],\"uinfo\":{\"uid\":\"11\",\"uname\":\"小明\"}}}");
        // state 1 lets the user join; the refused-entry test swaps in state 0.
        answers.put("/studyroom/info/join", ok + "{\"name\":\"晨读自习室\",\"total\":2,\"day_sentence\":\"每天进步一点点\",\"ulist\":" + students + "}}");
        answers.put("/studyroom/info/ulist", ok + "{\"total\":2,\"list\":" + students + "}}");
        answers.put("/studyroom/user/share", ok + "{\"feeling\":\"今天很专注\"," + stat + ","
                + "\"list\":[{\"content\":\"英语阅读\",\"start\":\"" + (now - 5400) + "\",\"finish\":\"" + now + "\",\"timers\":5400}]}}");
        answers.put("/studyroom/user/report", ok + "{\"type\":1,\"total\":1,\"sytime\":5400,"
                + "\"user\":{\"uid\":11,\"uname\":\"小明\",\"studytimes\":\"90\",\"studydays\":\"3\",\"percent\":\"20%\"}," + stat + ","
                + "\"list\":[{\"type\":0,\"content\":\"英语阅读\",\"ctime\":" + (now - 600) + ",\"timers\":5400,\"tops\":0}]}}");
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
     * At most 100 rounds of a 20 ms real sleep and 50 ms of main-looper time. It returns without
     * failing when time runs out.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Compares class names, so the expected type can be passed as a plain Class<?>. A wrong screen
     * fails here, not at a later view lookup.
     */
    private Activity openNext(Class<?> expected) throws Exception {
        Activity next = app.openStarted();
        assertEquals(expected.getName(), next.getClass().getName());
        return next;
    }

    /**
     * Checks the text, and also that the view is visible with a height, so a view that has the
     * text but is hidden or collapsed still fails.
     */
    private static void assertShows(TextView view, String text) {
        assertEquals(text, view.getText().toString());
        assertTrue(text + " shown", view.isShown() && view.getHeight() > 0);
    }

    /** The study room home, and the room its first row opens. */
    private Activity openTheFirstRoom() throws Exception {
        // The home is built directly. The wait below is for a row that holds the info layout,
        // because the list holds only its status view until the rooms arrive.
        home = Robolectric.buildActivity(StudyRoomHomeActivity.class).setup();
        Activity roomHome = home.get();
        waitFor(() -> {
            RecyclerView rooms = roomHome.findViewById(R.id.kylearn_studyroomlist_list);
            return rooms != null && rooms.getChildCount() > 0
                    && rooms.getChildAt(0).findViewById(R.id.view_studyroom_item_info_infolayout) != null;
        });
        RecyclerView rooms = roomHome.findViewById(R.id.kylearn_studyroomlist_list);
        rooms.getChildAt(0).findViewById(R.id.view_studyroom_item_info_infolayout).performClick();

        return openNext(StudyRoomMainActivity.class);
    }

    @Test
    public void theRoomItsFinishPageAndTheReportDrawTheServersContent() throws Exception {
        Activity room = openTheFirstRoom();
        RecyclerView students = room.findViewById(R.id.rcvLearningStudent);
        waitFor(() -> students.getChildCount() > 0 && students.getChildAt(0).getHeight() > 0);
        // the first room of the app's run asks for the floating window; the user declines
        if (ShadowDialog.getLatestDialog() != null) {
            // The dialog's cancel button is found by its text in the dialog's window.
            SignedInScreens.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消").performClick();
        }
        // Lets the dismissal and any posted work finish before the screenshot is taken.
        shadowOf(Looper.getMainLooper()).idle();
        RunningApp.saveScreen(room, "learn-studyroom-main");
        // The room name comes from the join answer, and the first student from its ulist.
        assertShows(room.findViewById(R.id.tvRoomName), "晨读自习室");
        assertShows(room.findViewById(R.id.tvStartLearn), "开始学习");
        assertShows(students.getChildAt(0).findViewById(R.id.tv_room_item_name), "学霸A");

        // leaving after a session opens the finish page by its route
        ArouterTurn.gotoStudyRoomFinish("3");
        // The route's 3 is the sid of the room that was opened.
        Activity finish = openNext(StudyRoomFinishActivity.class);
        RecyclerView records = finish.findViewById(R.id.kylearn_studyroom_finish_list);
        waitFor(() -> records.getChildCount() > 0 && records.getChildAt(0).getHeight() > 0);
        RunningApp.saveScreen(finish, "learn-studyroom-finish");
        // The first record is the entry in the share answer's list.
        assertShows(records.getChildAt(0).findViewById(R.id.kylearn_studyroom_finish_item_name), "英语阅读");
        // The chart has no text to check, so a laid-out height is the sign that it drew.
        assertTrue(finish.findViewById(R.id.pcReportChartView).getHeight() > 0);

        finish.findViewById(R.id.tvCheckReport).performClick();
        Activity report = openNext(StudyRoomReportActivity.class);
        RecyclerView list = report.findViewById(R.id.rcvLearnReportList);
        waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).getHeight() > 0);
        RunningApp.saveScreen(report, "learn-studyroom-report");
        // The name comes from the user object of the report answer.
        assertShows(report.findViewById(R.id.tvReportName), "小明");
        assertShows(list.getChildAt(0).findViewById(R.id.tvContent), "英语阅读");

        // the chart's detail lists the kinds of study with their minutes
        report.findViewById(R.id.tvReportChartDetail).performClick();
        Activity detail = openNext(StudyReportDetailActivity.class);
        RecyclerView kinds = detail.findViewById(R.id.rlReportChartDetail);
        waitFor(() -> kinds.getChildCount() > 0 && kinds.getChildAt(0).getHeight() > 0);
        RunningApp.saveScreen(detail, "learn-studyroom-report-detail");
        // 5400 s divided by 60 gives the 90 shown here.
        assertShows(kinds.getChildAt(0).findViewById(R.id.report_detail_title), "90min");
    }

    @Test
    public void aHalfHourSessionShowsHalfAnHourOnTheFinishPage() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        // Replaces the share answer before any screen asks for it, so the session is 1800 s of
        // study.
        answers.put("/studyroom/user/share", "{\"errcode\":\"0\",\"state\":\"1\",\"res\":{\"feeling\":\"\","
                + "\"stat\":{\"totaltimes\":1800,\"lasttimes\":1800,\"list\":[{\"content\":\"英语阅读\",\"timers\":1800}]},"
                + "\"list\":[{\"content\":\"英语阅读\",\"start\":\"" + (now - 1800) + "\",\"finish\":\"" + now + "\",\"timers\":1800}]}}");
        openTheFirstRoom();
        ArouterTurn.gotoStudyRoomFinish("3");
        Activity finish = openNext(StudyRoomFinishActivity.class);
        TextView studyTime = finish.findViewById(R.id.tvStudyTime);
        waitFor(() -> studyTime.getText().length() > 0);
        // 1800 s divided by 3600 gives 0.5 hours.
        assertEquals("今日共学习：0.5 小时", studyTime.getText().toString());
    }

    @Test
    public void aRefusedEntryShowsTheFailedEntryDialogWhoseButtonLeavesTheRoom() throws Exception {
        // errcode is still 0; the refusal is carried by state 0, with an empty student list.
        answers.put("/studyroom/info/join", "{\"errcode\":\"0\",\"state\":\"0\",\"res\":{\"name\":\"晨读自习室\",\"total\":0,\"ulist\":[]}}");
        FragmentActivity room = (FragmentActivity) openTheFirstRoom();
        // A one-slot array, so the lambda can store the fragment it finds.
        DialogFragment[] failed = {null};
        // Waits for the fragment by its tag and for its dialog to be showing.
        waitFor(() -> (failed[0] = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("FailEntryDialogFragment")) != null
                && failed[0].getDialog() != null && failed[0].getDialog().isShowing());
        TextView leave = failed[0].getDialog().findViewById(R.id.tvWell);
        // Both buttons must be visible, labelled and laid out, not only the one that is clicked.
        for (int id : new int[]{R.id.tvFeedback, R.id.tvWell}) {
            TextView button = failed[0].getDialog().findViewById(id);
            assertTrue(button.isShown() && button.getText().length() > 0 && button.getWidth() > 0 && button.getHeight() > 0);
        }
        RunningApp.saveView(failed[0].getDialog().getWindow().getDecorView(), "learn-studyroom-entry-failed");
        RunningApp.forgetClicks();
        leave.performClick();
        // Leaving through the dialog finishes the room activity.
        assertTrue(room.isFinishing());
    }
}
