/*
 * Runs the wrong-answer flow from the exam report to the exam paper against a MockWebServer that
 * answers by exact path: the report path gets REPORT, the question list path gets paperBody, and
 * any other path gets a 404. Each test builds the report screen, keeps clicking its wrong-answer
 * view until a start is recorded, builds the paper screen from that intent, and waits until its
 * ViewPager has an adapter. Every screen built goes into opened, and teardown destroys them newest
 * first before the server shuts down and the API address goes back to the fixed host.
 */
package com.garrora.melrinia.ui.activity.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garrora.melrinia.R;
import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.UrlConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The exam paper of the school question bank, opened for the wrong-answer analysis from the exam
 * report's button; the report and the paper are answered by a local server reached through the
 * app's API address (UrlConfig.setApiAddress).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ExaminationPaperActvityTest {
    /** The report of paper 7: its one question answered wrong. */
    private static final String REPORT = "{\"state\":\"1\",\"res\":{"
            + "\"info\":{\"title\":\"模拟卷一\",\"rpercent\":\"0\",\"ppercent\":\"100\",\"config\":[{\"kid\":\"c1\",\"kname\":\"单选题\"}]},"
            + "\"list\":[{\"id\":\"q1\",\"num\":\"1\",\"state\":\"-1\",\"converge\":\"c1\"}]}}";
    /** A paper of two sheets: one without a question list, one whose question was answered wrong (a2). */
    private static final String PAPER = "{\"state\":\"1\",\"res\":{"
            + "\"info\":{\"title\":\"模拟卷一\",\"ltime\":\"30\",\"config\":[{\"kid\":\"c1\",\"kname\":\"单选题\",\"intro\":\"每题一分\"}]},"
            + "\"answer\":[{\"id\":\"a2\",\"qid\":\"q1\"}],"
            + "\"list\":["
            + "{\"id\":\"s0\",\"bid\":\"3\",\"type\":\"0\",\"converge\":\"c1\"},"
            + "{\"id\":\"s1\",\"bid\":\"3\",\"type\":\"0\",\"converge\":\"c1\",\"sdata\":[{\"id\":\"q1\",\"kid\":\"c1\",\"num\":\"1\","
            + "\"answer\":[{\"id\":\"a1\",\"qid\":\"q1\",\"state\":\"1\"},{\"id\":\"a2\",\"qid\":\"q1\",\"state\":\"0\"}]}]}]}}";

    /**
     * Started and pointed at by the app's API address before each test; shut down after it.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Read by the dispatcher when a request arrives, so a test can swap the paper before it opens
     * the report.
     */
    private String paperBody = PAPER;
    /**
     * Controllers in the order they were built; teardown walks the list backwards.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @Before
    public void localServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Compares the encoded path exactly, so a query string does not change the match.
                if (request.getRequestUrl().encodedPath().equals("/tiku/sheet/report")) {
                    return new MockResponse().setBody(REPORT);
                }
                if (request.getRequestUrl().encodedPath().equals("/tiku/sheet/qlist")) {
                    return new MockResponse().setBody(paperBody);
                }
                // Any other request gets a 404 rather than a fixture.
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        UrlConfig.setApiAddress("http", "localhost:" + server.getPort());
    }

    @After
    public void closeEverything() throws Exception {
        // Destroys the paper screen before the report screen that started it.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        server.shutdown();
        UrlConfig.setApiAddress("https", "api.study-app.example");
    }

    @Test
    public void theWrongAnswerAnalysisLeavesOutASheetWithoutQuestions() throws Exception {
        Intent report = new Intent(RuntimeEnvironment.getApplication(), ExamReportActivity.class);
        // Sheet 7 and subject 3, the ids the fixtures are written for; the paper's sheets carry
        // bid 3.
        report.putExtra(ExamReportActivity.EXTRA_SHEET_ID, "7");
        report.putExtra(ExamReportActivity.EXTRA_SUBJECT_ID, "3");
        ActivityController<ExamReportActivity> reportScreen = Robolectric.buildActivity(ExamReportActivity.class, report).setup();
        opened.add(reportScreen);
        View wrong = reportScreen.get().findViewById(R.id.tv_activity_exam_report_wrong);
        // 错题分析, once the report has come
        Intent[] next = {null};
        // The click is repeated on every round because the button has no effect until the report
        // has arrived; the loop stops as soon as a started activity is recorded, with 400 as
        // RunningApp.idleUntil's bound.
        RunningApp.idleUntil(() -> {
            wrong.performClick();
            // The array lets the lambda keep the started intent for the next screen, since a
            // lambda cannot assign a local variable.
            return (next[0] = shadowOf(reportScreen.get()).getNextStartedActivity()) != null;
        }, 400);
        assertNotNull(next[0]);
        // Built from the intent the report started, so the paper screen receives the report's
        // extras.
        ActivityController<ExaminationPaperActvity> paperScreen = Robolectric.buildActivity(ExaminationPaperActvity.class, next[0]).setup();
        opened.add(paperScreen);
        ExaminationPaperActvity paper = paperScreen.get();
        ViewPager pages = paper.findViewById(R.id.viewpager);
        RunningApp.idleUntil(() -> pages.getAdapter() != null, 150);
        // the head of the question kind, then the one question answered wrong
        assertNotNull(pages.getAdapter());
        // Two pages: sheet s0 has no sdata and adds nothing, while s1's question q1 was answered
        // with a2, whose state is "0".
        assertEquals(2, pages.getAdapter().getCount());
        TextView title = paper.findViewById(R.id.myNewAppTitle).findViewById(R.id.kywidget_apptitle_title);
        assertEquals("模拟卷一", title.getText().toString());
    }

    @Test
    public void theWrongAnswerAnalysisOfAPaperAnsweredRightOpensWithoutQuestions() throws Exception {
        // the report counts the question wrong, but the answer that the paper sends back is the right one
        paperBody = PAPER.replace("[{\"id\":\"a2\",\"qid\":\"q1\"}]", "[{\"id\":\"a1\",\"qid\":\"q1\"}]");
        Intent report = new Intent(RuntimeEnvironment.getApplication(), ExamReportActivity.class);
        report.putExtra(ExamReportActivity.EXTRA_SHEET_ID, "7");
        report.putExtra(ExamReportActivity.EXTRA_SUBJECT_ID, "3");
        ActivityController<ExamReportActivity> reportScreen = Robolectric.buildActivity(ExamReportActivity.class, report).setup();
        opened.add(reportScreen);
        View wrong = reportScreen.get().findViewById(R.id.tv_activity_exam_report_wrong);
        Intent[] next = {null};
        RunningApp.idleUntil(() -> {
            wrong.performClick();
            return (next[0] = shadowOf(reportScreen.get()).getNextStartedActivity()) != null;
        }, 400);
        ActivityController<ExaminationPaperActvity> paperScreen = Robolectric.buildActivity(ExaminationPaperActvity.class, next[0]).setup();
        opened.add(paperScreen);
        ViewPager pages = paperScreen.get().findViewById(R.id.viewpager);
        RunningApp.idleUntil(() -> pages.getAdapter() != null, 150);
        // No pages at all: without a wrong question, not even the question kind's head is added.
        assertEquals(0, pages.getAdapter().getCount());
        TextView title = paperScreen.get().findViewById(R.id.myNewAppTitle).findViewById(R.id.kywidget_apptitle_title);
        // The title still comes from the paper's info, even though it has no pages.
        assertEquals("模拟卷一", title.getText().toString());
    }
}
