/*
 * Checks GLOHttpHelperManager's live calls against a MockWebServer whose base URL is written into
 * Configs.GLO_LIVE_BASE_URL before each test. Replies are queued in call order. Each callback
 * built by collect() appends either the result or a "failure " text to one shared list.
 * awaitResult() polls the main looper until an entry appears and takes it off the list. The
 * recorded requests are then read in the order the calls were made.
 */
package com.garrora.glo.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.dorlerio.kmf.AESCrypt;
import com.garrora.glo.live.bean.GLOLiveEnterBean;
import com.garrora.glo.live.bean.GLOLiveInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The GLO live service calls against a local server set as the live base URL. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GLOHttpHelperManagerTest {
    /**
     * JUnit builds one instance per test, so each test gets its own server and port.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Holds both outcomes in callback order: result objects from onSuccess and strings from
     * onFailure.
     */
    private final List<Object> results = new ArrayList<>();

    /**
     * The type parameter only fits the call's signature; both callbacks write into one untyped
     * list, so callers cast what awaitResult returns.
     */
    private <T> GLOHttpHelperManager.ResponseStatus<T> collect() {
        return new GLOHttpHelperManager.ResponseStatus<T>() {
            @Override
            public void onSuccess(String message, T result) {
                results.add(result);
            }

            @Override
            public void onFailure(String error) {
                results.add("failure " + error);
            }
        };
    }

    /**
     * Up to 100 waits of 50 ms, idling the main looper so callbacks posted there run. If nothing
     * arrives, remove(0) throws IndexOutOfBoundsException and the test fails.
     */
    private Object awaitResult() throws InterruptedException {
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return results.remove(0);
    }

    @Before
    public void setUp() throws Exception {
        server.start();
        Configs.GLO_LIVE_BASE_URL = server.url("/").toString();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void liveConfigIsDecryptedAndOnlyStatus200Counts() throws Exception {
        GLOHttpHelperManager manager = GLOHttpHelperManager.getInstance(RuntimeEnvironment.getApplication());
        GLOLiveEnterBean enter = new GLOLiveEnterBean();
        enter.setAppKey("k1");
        enter.setClassId("c9");
        enter.setUserId("u7");
        // The empty user name is left out of the request: the assertions find no userName
        // parameter.
        enter.setUserName("");
        String config = "{\"liveInfo\":{\"channelName\":\"ch1\",\"roomList\":[{\"room_id\":\"1024\"}]},\"rockInfo\":{\"psId\":\"ps1\"}}";
        // The result field is the config JSON encrypted with AESCrypt, and the manager hands it
        // back decrypted as GLOLiveInfoBean. The second reply answers the second call.
        server.enqueue(new MockResponse().setBody("{\"status\":200,\"message\":\"ok\",\"result\":\"" + AESCrypt.encryptContent(config) + "\"}"));
        server.enqueue(new MockResponse().setBody("{\"status\":500,\"message\":\"closed\"}"));

        manager.requestLiveInfoApi(enter, this.<GLOLiveInfoBean>collect());
        GLOLiveInfoBean info = (GLOLiveInfoBean) awaitResult();
        assertEquals("ch1", info.getLiveInfo().getChannelName());
        assertEquals("1024", info.getLiveInfo().getRoomList().get(0).getRoom_id());
        assertEquals("ps1", info.getRockInfo().getPsId());
        // Taken after the callback has run, with a 1 s limit; the first recorded request is the
        // config pull.
        HttpUrl url = server.takeRequest(1, TimeUnit.SECONDS).getRequestUrl();
        assertEquals("/live/conf/pull", url.encodedPath());
        assertEquals("k1", url.queryParameter("appKey"));
        assertEquals("c9", url.queryParameter("classId"));
        assertNull(url.queryParameter("userName"));

        // A status of 500 gives the manager's own failure text, not the server's "closed" message.
        manager.requestLiveInfoApi(enter, this.<GLOLiveInfoBean>collect());
        assertEquals("failure 加载数据失败", awaitResult());
    }

    @Test
    public void chatSettingGivesTheTwoMuteFlagsAndTheReportIsPostedAsJson() throws Exception {
        GLOHttpHelperManager manager = GLOHttpHelperManager.getInstance(RuntimeEnvironment.getApplication());
        // The result is a JSON string nested inside the JSON, and it sets only personBanned.
        server.enqueue(new MockResponse().setBody("{\"status\":200,\"result\":\"{\\\"personBanned\\\":true}\"}"));
        server.enqueue(new MockResponse().setBody("{\"status\":200,\"message\":\"ok\"}"));

        manager.requestChatSetting("nick", "k1", "c9", this.<ArrayList<Boolean>>collect());
        @SuppressWarnings("unchecked")
        List<Boolean> flags = (List<Boolean>) awaitResult();
        // Only personBanned is true in the reply, and only the second flag comes back true; the
        // first stays false.
        assertFalse(flags.get(0));
        assertTrue(flags.get(1));

        manager.reportPlayLineChange("100120", "ch1", "k1", "ps1", "l1", "u7", "name", "4.5.11", "1", "2", "{}", this.<String>collect());
        // A status 200 reply with no result field gives an empty string.
        assertEquals("", awaitResult());
        // The chat setting request was recorded first, so it is taken and dropped before the
        // report.
        server.takeRequest(1, TimeUnit.SECONDS);
        RecordedRequest report = server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("POST", report.getMethod());
        assertEquals("/live/data/report", report.getRequestUrl().encodedPath());
        assertTrue(report.getBody().readUtf8().contains("\"cmd\":\"100120\""));
        assertEquals("glo", report.getHeader("TG-Project"));
    }
}
