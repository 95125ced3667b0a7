/*
 * Tests three pieces of the live study room's logic with Robolectric. LiveRoomSpreadKt.setTime
 * formats a millisecond count into a clock, SyncDataKotlinHelper fetches report reasons and posts
 * a report, and UpdateTimerLoadHelper sends a heartbeat. Each network test starts its own
 * MockWebServer, points the base domain at it, turns off the key check, and polls with real sleeps
 * and main-looper idles until a callback fires. Its finally block turns the check back on and
 * stops the server. The Status base class lets each callback override only what the test needs.
 */
package com.melrinia.kylearn.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kylearn.Constant;
import com.melrinia.kylearn.model.LearnStudyLearningBean;
import com.melrinia.kylearn.model.livemodel.LiveRoomReportMessage;
import com.melrinia.kyim.TestServices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The live room's study clock and its report requests (reasons, then the report itself). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LiveRoomRulesTest {

    @Before
    public void setUp() throws Exception {
        // Signs in user u9 before each test; the report test posts the same uid.
        TestServices.start("u9");
    }

    @Test
    public void studyClockShowsHoursMinutesSecondsWithoutWrappingAtADay() {
        // 3723000 ms is 3723 s, that is 1 h 2 min 3 s. 90000000 ms is 25 h, shown as 25 and not
        // wrapped to 01. 999 ms is under a second, so it is dropped.
        TextView clock = new TextView(RuntimeEnvironment.getApplication());
        LiveRoomSpreadKt.setTime(clock, 3723000L);
        assertEquals("01:02:03", clock.getText().toString());
        LiveRoomSpreadKt.setTime(clock, 90000000L);
        assertEquals("25:00:00", clock.getText().toString());
        LiveRoomSpreadKt.setTime(clock, 999L);
        assertEquals("00:00:00", clock.getText().toString());
    }

    @Test
    public void reportReasonsAreFetchedAndTheReportIsPostedWithItsFields() throws Exception {
        MockWebServer server = new MockWebServer();
        // The reason list gets two entries; every other path, including the report post, gets a
        // plain success.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/studyroom/livestudy/reasonlist")) {
                    return new MockResponse().setBody("{\"state\":\"1\",\"res\":[{\"id\":\"3\",\"name\":\"广告\"},{\"id\":\"4\",\"name\":\"不文明\"}]}");
                }
                return new MockResponse().setBody("{\"state\":\"1\",\"res\":\"ok\"}");
            }
        });
        server.start();
        BaseUrlConstant.setBaseDomain("http", server.getHostName() + ":" + server.getPort());
        BaseHttpClient.setIsCheckKey(false);
        SyncDataKotlinHelper helper = SyncDataKotlinHelper.getInstance();
        helper.setConstant(new Constant());
        try {
            // Single-slot arrays, so the anonymous callbacks can hand their results back to the
            // test.
            final ArrayList<LiveRoomReportMessage>[] reasons = new ArrayList[1];
            final String[] reported = new String[1];
            helper.getLiveRoomReportMessageList(new Status<ArrayList<LiveRoomReportMessage>>() {
                @Override
                public void onSuccess(String result, ArrayList<LiveRoomReportMessage> data) {
                    reasons[0] = data;
                }
            });
            // The arguments in order are the reason id, description, uid and room id. They are
            // checked below as id, desc, uid and sid.
            helper.postLiveRoomReportMessage("3", "刷屏", "u9", "12", new Status<String>() {
                @Override
                public void onSuccess(String result, String data) {
                    reported[0] = result;
                }
            });
            // Both requests run at once. Up to 100 rounds of a 50 ms sleep and a looper idle run
            // until both callbacks have stored a value.
            for (int i = 0; i < 100 && (reasons[0] == null || reported[0] == null); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(2, reasons[0].size());
            assertEquals("4", reasons[0].get(1).getId());
            assertEquals("不文明", reasons[0].get(1).getName());
            // This is the result argument of the report's onSuccess, not the answer's res.
            assertEquals("200", reported[0]);

            RecordedRequest first = server.takeRequest();
            RecordedRequest second = server.takeRequest();
            // The two requests may reach the server in either order, so the POST is picked by its
            // method.
            RecordedRequest post = "POST".equals(first.getMethod()) ? first : second;
            assertEquals("/studyroom/livestudy/check", post.getRequestUrl().encodedPath());
            // The body is form-encoded, so it is decoded before the Chinese description can be
            // matched.
            String body = java.net.URLDecoder.decode(post.getBody().readUtf8(), "UTF-8");
            for (String field : new String[]{"id=3", "desc=刷屏", "uid=u9", "sid=12"}) {
                assertEquals(field, true, body.contains(field));
            }
        } finally {
            BaseHttpClient.setIsCheckKey(true);
            server.shutdown();
        }
    }

    @Test
    public void aFailedReasonRequestDeliversNoReasons() throws Exception {
        MockWebServer server = new MockWebServer();
        // A single 500 reply, for the single reason request.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.start();
        BaseUrlConstant.setBaseDomain("http", server.getHostName() + ":" + server.getPort());
        BaseHttpClient.setIsCheckKey(false);
        SyncDataKotlinHelper.getInstance().setConstant(new Constant());
        try {
            final ArrayList<LiveRoomReportMessage>[] reasons = new ArrayList[1];
            final boolean[] finished = new boolean[1];
            SyncDataKotlinHelper.getInstance().getLiveRoomReportMessageList(new Status<ArrayList<LiveRoomReportMessage>>() {
                @Override
                public void onSuccess(String result, ArrayList<LiveRoomReportMessage> data) {
                    reasons[0] = data;
                }

                @Override
                public void onFinish() {
                    finished[0] = true;
                }
            });
            // Waits on onFinish, which runs even though onSuccess never does.
            for (int i = 0; i < 100 && !finished[0]; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(true, finished[0]);
            // No reasons are delivered, not even an empty list.
            assertNull(reasons[0]);
        } finally {
            BaseHttpClient.setIsCheckKey(true);
            server.shutdown();
        }
    }

    @Test
    public void aSuccessfulHeartbeatClearsAnEarlierFailedOne() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"state\":\"1\",\"res\":{\"interval\":60}}"));
        server.start();
        BaseUrlConstant.setBaseDomain("http", server.getHostName() + ":" + server.getPort());
        BaseHttpClient.setIsCheckKey(false);
        // A singleton, so its state is set directly here and cleared in finally for later tests.
        UpdateTimerLoadHelper helper = UpdateTimerLoadHelper.getInstance(RuntimeEnvironment.getApplication());
        try {
            LearnStudyLearningBean learning = new LearnStudyLearningBean();
            learning.setInterval(60);
            // The loop below waits for this object to be replaced, which shows the heartbeat
            // answer was handled.
            helper.learnStudyLearningBean = learning;
            helper.roomId = "12";
            helper.setChangeStatusListener(time -> { });
            // Time tags are in milliseconds, going from 0 to 59000.
            helper.timeLastTag = 0L;
            helper.setTimeTag(59000L);
            // one heartbeat failed earlier in the session; the next one, a minute on, succeeds
            helper.failInterval = 1;
            // Sending UPDATESTATUS to the helper's handler leads to the heartbeat request that is
            // checked below.
            helper.getHandler().sendEmptyMessage(UpdateTimerLoadHelper.UPDATESTATUS);
            for (int i = 0; i < 100 && helper.learnStudyLearningBean == learning; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("/studyroom/info/interval", server.takeRequest().getRequestUrl().encodedPath());
            // The successful answer resets the failure count set above.
            assertEquals(0, helper.failInterval);
        } finally {
            helper.clearLearningState();
            helper.setChangeStatusListener(null);
            BaseHttpClient.setIsCheckKey(true);
            server.shutdown();
        }
    }

    /**
     * Gives empty onStart, onFinish and onFailure, so each test's callback overrides only
     * onSuccess and, where needed, onFinish.
     */
    private abstract static class Status<T> implements SyncDataKotlinHelper.ResponseStatus<T> {
        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onFailure(String errorInfo) {
        }
    }
}
