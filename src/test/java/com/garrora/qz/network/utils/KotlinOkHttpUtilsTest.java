/*
 * Exercises the gateway client end to end against a local MockWebServer that serves HTTPS from a
 * PKCS12 key store, which is also installed as the JVM trust store for the whole class. Each test
 * queues canned replies and calls the client singleton. It then reads what the server received
 * with takeRequest and pumps the main looper through awaitMain until a callback fills an
 * AtomicReference. Coverage includes query encoding, typed parsing of the status/message/result
 * envelope, failures on gateway errors and empty bodies, JSON POST bodies, and the token and
 * signature headers sent for a logged-in session.
 */
package com.garrora.qz.network.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.garrora.qz.network.interfaces.HttpResponseCallback;
import com.garrora.qz.network.interfaces.HttpResponseCallbackQz;
import com.garrora.qz.network.params.BaseResponseResult;
import com.garrora.qz.network.params.HeadParams;
import com.garrora.qz.network.params.HttpResponse;
import com.garrora.qz.network.params.RequestParams;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.garrora.user.fusion.manager.TalAccSdk;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The qz gateway client: query and body building, and how replies reach the callbacks. The
 * client turns every http url into https, so the local server speaks TLS with a certificate
 * that the test trusts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KotlinOkHttpUtilsTest {

    /**
     * One PKCS12 resource serves twice: it is the server's certificate and key, and it is the
     * trust store the client checks that certificate against.
     */
    private static final String STORE = "localhost.p12";
    /**
     * Holds the trust-store property that was set before the class ran, or null if there was none,
     * so restoreTrust can put it back.
     */
    private static String savedTrustStore;

    /**
     * Target type for the reply's "result" object, whose public fields are filled by name, so
     * {"name":"政治","count":3} gives name 政治 and count 3.
     */
    public static class Course {
        public String name;
        public int count;
    }

    private MockWebServer server;

    @BeforeClass
    public static void trustLocalServer() throws Exception {
        File store = new File(KotlinOkHttpUtilsTest.class.getResource(STORE).toURI());
        savedTrustStore = System.getProperty("javax.net.ssl.trustStore");
        // JSSE's default context reads these properties, so they must be set before the client's
        // first TLS connection for the local server's certificate to be accepted.
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    @AfterClass
    public static void restoreTrust() {
        // An absent original is cleared rather than set, since System.setProperty throws on a null
        // value.
        if (savedTrustStore == null) {
            System.clearProperty("javax.net.ssl.trustStore");
        } else {
            System.setProperty("javax.net.ssl.trustStore", savedTrustStore);
        }
    }

    @Before
    public void startServer() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = KotlinOkHttpUtilsTest.class.getResourceAsStream(STORE)) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        // Only key managers are supplied because the server just presents its certificate; the
        // null trust managers and random source fall back to the defaults.
        ssl.init(kmf.getKeyManagers(), null, null);
        server = new MockWebServer();
        server.useHttps(ssl.getSocketFactory(), false);
        server.start();
    }

    private String url(String path) {
        return server.url(path).toString().replace("https:", "http:");
    }

    @Test
    public void getSendsEncodedQueryAndParsesTheReplyIntoTheCallbacksType() throws Exception {
        String body = "{\"status\":\"200\",\"message\":\"ok\",\"result\":{\"name\":\"政治\",\"count\":3}}";
        server.enqueue(new MockResponse().setBody(body));
        final AtomicReference<BaseResponseResult<Course>> got = new AtomicReference<>();
        String url = url("/api/course");
        KotlinOkHttpUtils.getInstance().getRequestSupport(url, RuntimeEnvironment.getApplication(),
                // The reply's type comes from the interface the callback itself implements.
                new HttpResponseCallbackQz<BaseResponseResult<Course>>() {
                    @Override
                    public void onRequestSuccess(BaseResponseResult<Course> response) {
                        got.set(response);
                    }

                    @Override
                    public void onRequestFailed(String errorContent) {
                    }

                    @Override
                    public void networkConnectedStatus(boolean networkStatus) {
                    }
                }, true, "v1", null, new RequestParams().addParam("q", "考研 政治").addParam("n", "1/2"));

        RecordedRequest request = server.takeRequest();
        // The space, the Chinese text and the slash all read back intact after decoding, which
        // shows that the client encoded the query values.
        assertEquals("考研 政治", request.getRequestUrl().queryParameter("q"));
        assertEquals("1/2", request.getRequestUrl().queryParameter("n"));
        awaitMain(got);
        assertEquals("政治", got.get().result.name);
        assertEquals(3, got.get().result.count);
        // The response keeps the http url that the caller passed, not the https one actually
        // requested, and resultString keeps the raw body.
        assertEquals(url, got.get().url);
        assertEquals(body, got.get().resultString);
    }

    @Test
    public void gatewayErrorsAndEmptyRepliesAreFailures() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":\"500\",\"message\":\"服务器忙\"}"));
        server.enqueue(new MockResponse().setBody(""));
        final AtomicReference<String> failed = new AtomicReference<>();
        QzCallback<BaseResponseResult<Course>> callback = new QzCallback<BaseResponseResult<Course>>() {
            @Override
            public void onRequestFailed(String error) {
                failed.set(error);
            }
        };
        KotlinOkHttpUtils.getInstance().getRequestSupport(url("/a"), RuntimeEnvironment.getApplication(),
                callback, true, "v1", null, null);
        awaitMain(failed);
        // getAndSet(null) clears the reference so the next awaitMain waits for the second failure
        // instead of returning at once on the first.
        assertEquals("Status:500, Message:服务器忙", failed.getAndSet(null));
        KotlinOkHttpUtils.getInstance().getRequestSupport(url("/b"), RuntimeEnvironment.getApplication(),
                callback, true, "v1", null, null);
        awaitMain(failed);
        // The empty body fails with its own message, distinct from the Status/Message format used
        // for gateway errors.
        assertEquals("返回数据为空", failed.get());
    }

    @Test
    public void postSendsTheParamsAsJsonAndHandsOnAnyReplyBody() throws Exception {
        // A 404 is queued to show that the plain callback still gets onRequestSuccess with the raw
        // body on a non-2xx status.
        server.enqueue(new MockResponse().setResponseCode(404).setBody("not here"));
        final AtomicReference<HttpResponse> got = new AtomicReference<>();
        KotlinOkHttpUtils.getInstance().postRequest(url("/api/like"), RuntimeEnvironment.getApplication(),
                new HttpResponseCallback() {
                    @Override
                    public void onRequestSuccess(HttpResponse response) {
                        got.set(response);
                    }

                    @Override
                    public void onRequestFailed(String errorContent) {
                    }

                    @Override
                    public void networkConnectedStatus(boolean networkStatus) {
                    }
                }, true, "v1", null, new RequestParams().addParam("uuid", "a1").addParam("num", 2), "");

        RecordedRequest request = server.takeRequest();
        JSONObject json = new JSONObject(request.getBody().readUtf8());
        assertEquals("a1", json.getString("uuid"));
        assertEquals(2, json.getInt("num"));
        assertEquals("application/json; charset=utf-8", request.getHeader("Content-Type"));
        awaitMain(got);
        assertEquals("not here", got.get().getResult());
    }

    @Test
    public void loggedInRequestsCarryTheTokenAndASignatureOfTheCallersUrl() throws Exception {
        // Initialising the account SDK and setting a token put the client on its logged-in path,
        // and the finally block logs out so the token does not carry into other tests.
        TalAccSdk.getInstance().init("client-1", RuntimeEnvironment.getApplication(), null);
        TalAccApiFactory.getTalAccSession().setModifiedToken("tok-42");
        try {
            server.enqueue(new MockResponse().setBody("{}"));
            String url = url("/api/user?id=7");
            KotlinOkHttpUtils.getInstance().getRequest(url, RuntimeEnvironment.getApplication(), null, true, "v2",
                    new HeadParams().addParam("Authorization", "forged"), null);
            RecordedRequest request = server.takeRequest();
            // The caller's forged Authorization header is not sent; exactly one value goes out,
            // the session token as a Bearer header.
            assertEquals(Collections.singletonList("Bearer tok-42"), request.getHeaders().values("Authorization"));
            assertEquals("v2", request.getHeader("K-Version"));
            // The signature is recomputed from the request's own timestamp and nonce headers, the
            // http url as the caller wrote it (query included), "GET" and an empty string, and it
            // must equal K-Sign.
            assertEquals(QZCommonUtils.getSignToString(request.getHeader("K-Timestamp"), request.getHeader("K-Nonce"),
                    url, "GET", ""), request.getHeader("K-Sign"));
        } finally {
            TalAccApiFactory.getTalAccSession().logout(0);
        }
    }

    /** Waits for the OkHttp thread's answer, which arrives through the main looper. */
    private static void awaitMain(AtomicReference<?> result) throws InterruptedException {
        // Polls up to 500 times with a 10 ms sleep, about five seconds in all, and idles the main
        // looper on each pass so callbacks posted there can run; the assertion fails if nothing
        // arrived.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(result.get());
    }

    /**
     * No-op base for HttpResponseCallbackQz, so a test overrides only the callback it watches.
     */
    private abstract static class QzCallback<T> implements HttpResponseCallbackQz<T> {
        @Override
        public void onRequestSuccess(T response) {
        }

        @Override
        public void onRequestFailed(String errorContent) {
        }

        @Override
        public void networkConnectedStatus(boolean networkStatus) {
        }
    }
}
