/*
 * Starts a MockWebServer before each test and points the base domain at it, so requests built from
 * INTERFACE_URL_BASE reach that server. A ResultCallback records success, failure and finish as
 * strings in events, and keeps the parsed body in parsed. Tests that send a request wait for the
 * finish event before they inspect what the server recorded. The last test checks that failures
 * found before sending are reported at once, with nothing sent.
 */
package com.daldaza.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.util.SimpleArrayMap;

import com.daldaza.BaseApplication;
import com.daldaza.R;
import com.daldaza.http.callback.ResultCallback;
import com.melrinia.kybaseapp.BaseUrlConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Http's request rules (url checks, cache-busting time, headers, answers) against a local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HttpRulesTest {

    /**
     * Http fills these public fields from the JSON keys state and errmsg.
     */
    public static class Bean {
        public int state;
        public String errmsg;
    }

    private final MockWebServer server = new MockWebServer();
    private final List<String> events = new ArrayList<>();
    private Bean parsed;

    @Before
    public void setUp() throws Exception {
        server.start();
        // The domain is given as host:port under the http scheme, so every request goes to the
        // local server.
        BaseUrlConstant.setBaseDomain("http", server.getHostName() + ":" + server.getPort());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private ResultCallback<Bean> callback() {
        return new ResultCallback<Bean>() {
            @Override
            public void onSuccess(int statusCode, Bean response) {
                parsed = response;
                events.add("success " + statusCode);
            }

            @Override
            public void onFailure(String code, String errMsg) {
                events.add("failure " + code + " " + errMsg);
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        };
    }

    /**
     * Polls for up to 200 × 25 ms, which is 5 seconds. Each pass idles the main looper so
     * callbacks posted to it can run, and the loop stops as soon as finish has been recorded.
     */
    private void awaitFinish() throws InterruptedException {
        for (int i = 0; i < 200 && !events.contains("finish"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void getAddsTimeParamsAndHeadersAndParsesTheAnswer() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"state\":1,\"errmsg\":\"ok\"}"));
        Http.addHeader("KY-APPCHG", "ky_melrinia");
        Http.setUserAgent("melrinia-test");

        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        params.put("page", 2);
        params.put("k", "考研");
        Http.get("tag", BaseUrlConstant.INTERFACE_URL_BASE + "/misc/startup?a=1", params, callback());
        awaitFinish();

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        // The path keeps the url's own a=1, then adds a bare 13-digit value as its own query part
        // (the cache-busting time), then the params.
        assertTrue(request.getPath(), request.getPath().matches("/misc/startup\\?a=1&\\d{13}&.*"));
        assertEquals("2", request.getRequestUrl().queryParameter("page"));
        // The non-ASCII value arrives encoded and decodes back unchanged.
        assertEquals("考研", request.getRequestUrl().queryParameter("k"));
        assertEquals("ky_melrinia", request.getHeader("KY-APPCHG"));
        assertEquals("melrinia-test", request.getHeader("User-Agent"));
        assertEquals(1, parsed.state);
        assertEquals("ok", parsed.errmsg);
        assertTrue(events.contains("success 200"));
    }

    @Test
    public void serverErrorReportsItsCodeWithTheConnectMessage() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));

        Http.get("tag", BaseUrlConstant.INTERFACE_URL_BASE + "/misc/startup", callback());
        awaitFinish();

        String fail = RuntimeEnvironment.getApplication().getString(R.string.connect_server_fail);
        // The failure is the first event, before finish. Its code is the HTTP status as text and
        // its message is the connect_server_fail string, and the body is never parsed.
        assertEquals("failure 500 " + fail, events.get(0));
        assertNull(parsed);
    }

    @Test
    public void emptyUrlOrNoNetworkFailsAtOnceWithoutARequest() {
        Context context = RuntimeEnvironment.getApplication();
        Http.get("tag", "", callback());
        // The two spaces come from an empty code. The failure and finish are recorded before get
        // returns, so no waiting is needed.
        assertEquals("failure  " + context.getString(R.string.url_null_tip), events.get(0));
        assertEquals("finish", events.get(1));

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        events.clear();
        Http.post("tag", BaseUrlConstant.INTERFACE_URL_BASE + "/user/save", null, callback());
        assertEquals("failure  " + context.getString(R.string.has_no_network), events.get(0));
        // No request reached the server in this whole test, neither for the empty url nor for the
        // post made without a network.
        assertEquals(0, server.getRequestCount());
    }
}
