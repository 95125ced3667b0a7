package com.garrora.melrinia.okhttp.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garrora.melrinia.okhttp.R;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.melrinia.okhttp.http.okhttp.cookie.CustomCookieJar;
import com.garrora.melrinia.okhttp.http.okhttp.cookie.PersistentCookieStore;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kybaseapp.KyBaseApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockWebServer;

/** The app's HTTP client: the integrity gate, URL checks, shared headers and the cookie store. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KyBaseApp.class)
public class BaseHttpClientTest {
    private final MockWebServer server = new MockWebServer();
    private final List<String> events = new ArrayList<>();
    private final HttpLoadListener<String> listener = new HttpLoadListener<String>() {
        @Override
        public void onSuccess(int code, String data) {
            events.add("success " + data);
        }

        @Override
        public void onFailure(String code, String exception) {
            events.add("failure " + exception);
        }

        @Override
        public void onFinish() {
            events.add("finish");
        }
    };

    @Before
    public void setUp() throws Exception {
        server.start();
        BaseUrlConstant.setBaseDomain("http", server.getHostName() + ":" + server.getPort());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void integrityGateAndEmptyUrlStopRequestsBeforeTheNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        BaseHttpClient.setIsCheckKey(true);
        BaseHttpClient.get("t", BaseUrlConstant.INTERFACE_URL_BASE + "/misc/startup/newExtend", listener);
        BaseHttpClient.post("t", BaseUrlConstant.INTERFACE_URL_BASE + "/user/login", null, listener);
        BaseHttpClient.get("t", "", listener);
        String appInfoError = "failure " + context.getString(R.string.app_info_error);
        assertEquals(Arrays.asList(appInfoError, "finish", appInfoError, "finish",
                "failure " + context.getString(R.string.url_null_tip), "finish"), events);
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void sharedHeadersKeepValidValuesAndTheUserAgentAndJoinCookies() {
        BaseHttpClient.addHttpHeader("KY-APPTYPE", "android");
        BaseHttpClient.addHttpHeader("KY-EMPTY", "");
        BaseHttpClient.setUserAgent("ky/4.5.11");
        BaseHttpClient.clearCookies();
        HttpCookie cookie = new HttpCookie("sid", "abc");
        cookie.setDomain("mapi.service.example");
        BaseHttpClient.setCookies(cookie);

        HashMap<String, String> headers = BaseHttpClient.getHeaders();
        assertEquals("android", headers.get("KY-APPTYPE"));
        assertFalse(headers.containsKey("KY-EMPTY"));
        assertEquals("ky/4.5.11", headers.get("User-Agent"));
        assertEquals("sid=abc;", headers.get("Cookie"));
    }

    @Test
    public void savedCookiesOutliveTheStoreAndExpiredOnesAreReported() {
        Context context = RuntimeEnvironment.getApplication();
        PersistentCookieStore store = new PersistentCookieStore(context);
        store.removeAll();
        final List<String> expired = new ArrayList<>();
        CustomCookieJar jar = new CustomCookieJar(store);
        jar.setOnSomeCookieStatusChange(new CustomCookieJar.OnSomeCookieStatusChange() {
            @Override
            public void onCookieDeleteOrExpired(ArrayList<HttpCookie> cookies) {
                for (HttpCookie c : cookies) {
                    expired.add(c.getName());
                }
            }
        });
        HttpUrl url = HttpUrl.get("https://mapi.service.example/user/login");
        jar.saveFromResponse(url, Arrays.asList(
                Cookie.parse(url, "sid=abc; Max-Age=3600; Path=/"),
                Cookie.parse(url, "sid2=old; Max-Age=3600; Path=/")));
        jar.saveFromResponse(url, Arrays.asList(Cookie.parse(url, "sid2=gone; Max-Age=0; Path=/")));

        assertEquals(Arrays.asList("sid2"), expired);
        List<HttpCookie> restored = new PersistentCookieStore(context).getCookies();
        assertEquals(1, restored.size());
        assertEquals("abc", restored.get(0).getValue());
        assertEquals("mapi.service.example", restored.get(0).getDomain());
        assertTrue(restored.get(0).getMaxAge() > 3500);
    }
}
