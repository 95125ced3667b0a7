/*
 * Checks the task detail screen against a local MockWebServer whose two queued answers are used in
 * order. The first answers the task fetch, and the test asserts it went to /task/view and that the
 * title and time are drawn. The second answers the state change that a tap on the not-done mark
 * sends, after which the done mark shows. setUp and tearDown bracket each test: the harness starts
 * and routes the user-centre service before any activity is built, and afterwards the activity is
 * destroyed before the harness stops.
 */
package com.melrinia.kytask.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.daldaza.BaseApplication;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kybaseapp.iservice.IUCenterService;
import com.melrinia.kyorder.PresenterHarness;
import com.melrinia.kytask.R;

import com.garrora.melrinia.RunningApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** A task's detail: the server's task is drawn, and tapping its state mark sends the new state. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BaseApplication.class, qualifiers = "w360dp-h640dp")
public class DetailTaskScreenTest {
    /**
     * The harness owns the MockWebServer; server is just a shortcut to it for queuing answers and
     * reading requests.
     */
    private final PresenterHarness h = new PresenterHarness();
    private final MockWebServer server = h.server;
    private ActivityController<DetailTaskActivity> controller;

    @Before
    public void setUp() throws Exception {
        h.start();
        h.route(IUCenterService.class, ArouterTurn.AROUTER_UCENTER_UCENTER_SERVICE);
    }

    @After
    public void tearDown() throws Exception {
        // Null when the test failed before the activity was built, so there is nothing to tear
        // down.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        h.stop();
        // Puts the base domain back to the https host once the local server is gone.
        BaseUrlConstant.setBaseDomain("https", "mapi.service.example");
    }

    @Test
    public void theTaskIsDrawnAndItsStateMarkMarksItDone() throws Exception {
        // Queued before the activity is built because setup() fires the fetch at once; the task is
        // dated 2026-12-16 from 08:00:00 to 09:00:00 with state "0".
        server.enqueue(new MockResponse().setBody("{\"state\":\"0\",\"res\":{\"title\":\"背单词100个\",\"etc\":\"早上完成\","
                + "\"state\":\"0\",\"remind\":\"0\",\"allday\":\"0\",\"sday\":\"2026-12-16\",\"eday\":\"2026-12-16\","
                + "\"stime\":\"08:00:00\",\"etime\":\"09:00:00\",\"repeattype\":\"0\"}}"));
        // Answers the state change that the tap sends later; MockWebServer hands out queued
        // answers first in, first out.
        server.enqueue(new MockResponse().setBody("{\"state\":\"1\"}"));
        // the extras that ArouterTurn.goToTaskDetailActivity puts on the route
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailTaskActivity.class)
                .putExtra("BUNDLE_NAME_DETAILTASK_ID", "t1")
                .putExtra("BUNDLE_NAME_DETAILTASK_SDAY", "2026-12-16")
                .putExtra("BUNDLE_NAME_DETAILTASK_SELECTDAY", "2026-12-16");
        controller = Robolectric.buildActivity(DetailTaskActivity.class, intent).setup();
        DetailTaskActivity detail = controller.get();
        // takeRequest returns null after 5 s with no request, so a fetch that never leaves fails
        // here on a null rather than hanging.
        assertEquals("/task/view", server.takeRequest(5, TimeUnit.SECONDS).getRequestUrl().encodedPath());
        // Lets the answer reach the views before they are read.
        RunningApp.idleSteps(30);
        TextView title = detail.findViewById(R.id.tvTitle);
        assertEquals("背单词100个", title.getText().toString());
        // Shown with a height means it was laid out, not merely given its text.
        assertTrue(title.isShown() && title.getHeight() > 0);
        RunningApp.saveScreen(detail, "task-detail");
        // Derived from the answer: sday 2026-12-16 loses its year to give 12-16, and stime
        // 08:00:00 and etime 09:00:00 lose their seconds to give 08:00 ~ 09:00.
        assertEquals("12-16 08:00 ~ 09:00", ((TextView) detail.findViewById(R.id.tvDateTime)).getText().toString());

        View notDone = detail.findViewById(R.id.ivStatFalse3);
        assertTrue(notDone.isShown() && notDone.getHeight() > 0);
        notDone.performClick();
        RecordedRequest state = server.takeRequest(5, TimeUnit.SECONDS);
        // The state request is form-encoded; a tap on the not-done mark must carry type=1.
        assertTrue(state.getBody().readUtf8().contains("type=1"));
        RunningApp.idleSteps(30);
        // The done mark appears only after the second answer is handled, hence the idle before it.
        assertTrue(detail.findViewById(R.id.ivStatTrue3).isShown());
    }
}
