/*
 * Drives AnalyticsApi's switch request against a local MockWebServer whose URL replaces the switch
 * address, and reads the outcome from RuntimeSettings. Each answer is queued before its request is
 * made. The request path is checked for the configured client id. The test then waits for the
 * stored module mask to change, because the mask is written after requestAnalytics has returned.
 */
package com.garrora.xes.xesapm.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garrora.xes.xesapm.ApmInstance;
import com.garrora.xes.xesapm.analytics.base.AnalyticsType;
import com.garrora.xes.xesapm.config.ApmConstants;
import com.garrora.xes.xesapm.utils.RuntimeSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The remote APM switch: "0" closes every module, "1" opens all but the listed ones, others keep the setting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsApiTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        ApmInstance.INSTANCE.setApplication(RuntimeEnvironment.getApplication());
        ApmInstance.INSTANCE.getConfiguration().setClientId("client-7");
        ApmConstants.APM_SWITCH_URL = server.url("/v1/logfile/switch").toString();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Polls up to 100 times at 20 ms, about 2 s, until the mask differs from before, then returns
     * whatever it holds; takeRequest blocks until the request has reached the server.
     */
    private long switchAfter(String body, long before) throws Exception {
        server.enqueue(new MockResponse().setBody(body));
        AnalyticsApi.INSTANCE.requestAnalytics();
        assertTrue(server.takeRequest().getPath().startsWith("/v1/logfile/switch?projectId=client-7&version="));
        for (int i = 0; i < 100 && RuntimeSettings.INSTANCE.getApmRemoteAnalytics() == before; i++) {
            Thread.sleep(20);
        }
        return RuntimeSettings.INSTANCE.getApmRemoteAnalytics();
    }

    @Test
    public void switchAnswerSetsTheRemoteModules() throws Exception {
        assertEquals(AnalyticsType.ALL.getValue(), RuntimeSettings.INSTANCE.getApmRemoteAnalytics());
        long open = switchAfter("{\"status\":1,\"data\":{\"enable\":\"1\",\"closedTypes\":\"crash|anr\"}}",
                AnalyticsType.ALL.getValue());
        // With enable "1" the mask has every bit set except CRASH and ANR, the two types named in
        // closedTypes.
        assertEquals(~(AnalyticsType.CRASH.getValue() | AnalyticsType.ANR.getValue()), open);
        long closed = switchAfter("{\"data\":{\"enable\":\"0\"}}", open);
        assertEquals(AnalyticsType.NULL.getValue(), closed);

        // An enable value other than "0" or "1" leaves the mask as it was, so there is no change
        // to poll for; a fixed 300 ms pause is used before the check instead.
        server.enqueue(new MockResponse().setBody("{\"data\":{\"enable\":\"2\"}}"));
        AnalyticsApi.INSTANCE.requestAnalytics();
        server.takeRequest();
        Thread.sleep(300);
        assertEquals(closed, RuntimeSettings.INSTANCE.getApmRemoteAnalytics());
    }
}
