/*
 * Drives BaseHttpClient against a MockWebServer whose address becomes the base domain before each
 * test. The listener turns each callback into a string in events, so a test compares the ordered
 * callback list or the requests the server recorded. The integrity gate is a static flag: the test
 * that turns it off puts it back in a finally block, because the gate tests expect it on. The last
 * test also fills ARouter's provider table with proxy services, so the client can build its auth
 * cookies, and sets up the shared OkHttpUtils jar and agent first.
 */
package com.garrora.melrinia.okhttp.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garrora.melrinia.okhttp.R;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.daldaza.http.Http;
import com.garrora.melrinia.okhttp.http.okhttp.KOKHttpClient;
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

import androidx.collection.SimpleArrayMap;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dorlerio.kmf.AES_qz_Crypt;
import com.melrinia.encrypt.KybEncryptUtil;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.iservice.IAppService;
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.melrinia.kywidgetlib.util.Helper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The app's HTTP client: the integrity gate, URL checks, shared headers and the cookie store. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KyBaseApp.class)
public class BaseHttpClientTest {
    /**
     * One server per test, started in setUp and shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Callback log in call order: a request that is stopped gives a failure entry followed by a
     * finish entry.
     */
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
        // Points INTERFACE_URL_BASE at this server, so any request that got past the gate would
        // show up in getRequestCount.
        BaseUrlConstant.setBaseDomain("http", server.getHostName() + ":" + server.getPort());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void integrityGateAndEmptyUrlStopRequestsBeforeTheNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        // With the check on, the gated GET and POST fail with app_info_error before any connection
        // is made.
        BaseHttpClient.setIsCheckKey(true);
        BaseHttpClient.get("t", BaseUrlConstant.INTERFACE_URL_BASE + "/misc/startup/newExtend", listener);
        BaseHttpClient.post("t", BaseUrlConstant.INTERFACE_URL_BASE + "/user/login", null, listener);
        // An empty URL fails with url_null_tip instead; each of the three calls ends with finish,
        // which gives six events.
        BaseHttpClient.get("t", "", listener);
        String appInfoError = "failure " + context.getString(R.string.app_info_error);
        assertEquals(Arrays.asList(appInfoError, "finish", appInfoError, "finish",
                "failure " + context.getString(R.string.url_null_tip), "finish"), events);
        // Zero recorded requests shows that all three stops happen before the network.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void sharedHeadersKeepValidValuesAndTheUserAgentAndJoinCookies() {
        BaseHttpClient.addHttpHeader("KY-APPTYPE", "android");
        // An empty value is left out of the shared headers, as the containsKey check below shows.
        BaseHttpClient.addHttpHeader("KY-EMPTY", "");
        BaseHttpClient.setUserAgent("ky/4.5.11");
        // Clears cookies set earlier, so the Cookie header holds only sid.
        BaseHttpClient.clearCookies();
        HttpCookie cookie = new HttpCookie("sid", "abc");
        cookie.setDomain("mapi.service.example");
        BaseHttpClient.setCookies(cookie);

        HashMap<String, String> headers = BaseHttpClient.getHeaders();
        assertEquals("android", headers.get("KY-APPTYPE"));
        assertFalse(headers.containsKey("KY-EMPTY"));
        assertEquals("ky/4.5.11", headers.get("User-Agent"));
        // Each cookie is written as name=value followed by a semicolon, so one cookie gives
        // "sid=abc;".
        assertEquals("sid=abc;", headers.get("Cookie"));
    }

    @Test
    public void savedCookiesOutliveTheStoreAndExpiredOnesAreReported() {
        Context context = RuntimeEnvironment.getApplication();
        PersistentCookieStore store = new PersistentCookieStore(context);
        // The store persists across instances (a new one reads it back below), so it is emptied
        // first.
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
        // Max-Age=0 on a name already stored expires it: the jar reports sid2 through the callback
        // and drops it, which leaves only sid.
        jar.saveFromResponse(url, Arrays.asList(Cookie.parse(url, "sid2=gone; Max-Age=0; Path=/")));

        assertEquals(Arrays.asList("sid2"), expired);
        List<HttpCookie> restored = new PersistentCookieStore(context).getCookies();
        assertEquals(1, restored.size());
        assertEquals("abc", restored.get(0).getValue());
        assertEquals("mapi.service.example", restored.get(0).getDomain());
        // Max-Age 3600 is kept as the remaining lifetime, so a value above 3500 shows that the
        // expiry survived the reload.
        assertTrue(restored.get(0).getMaxAge() > 3500);
    }

    @Test
    public void aStoredSecureCookieStaysOffPlainHttp() {
        HttpCookie stored = new HttpCookie("sid", "abc");
        stored.setDomain("mapi.service.example");
        stored.setPath("/");
        stored.setSecure(true);
        // A null store is enough here, because only the conversion from HttpCookie to OkHttp's
        // Cookie is used.
        Cookie cookie = new CustomCookieJar(null).javaNetToCookie(stored);
        assertTrue(cookie.matches(HttpUrl.get("https://mapi.service.example/news/list")));
        // The secure flag carries over, so the cookie matches https but not http on the same host
        // and path.
        assertFalse(cookie.matches(HttpUrl.get("http://mapi.service.example/news/list")));
    }

    @Test
    public void pastTheGateGetsCarryTheRandomParamHeadersAndAuthCookieAndPostsTheirKey() throws Exception {
        // Registers the app and login services, from which the client reads the auth cookie names
        // and the token.
        routeServices();
        BaseHttpClient.setIsCheckKey(false);
        // Http's jar and agent sit on the same shared client: Http first (its first call sets its own jar), then
        // the jar as from the app's start until its first Http call
        Http.setUserAgent(null);
        com.zhy.http.okhttp.OkHttpUtils.getInstance().setCookieJar(
                new CustomCookieJar(KOKHttpClient.getInstance(RuntimeEnvironment.getApplication()).getCookieStore()));
        try {
            // Two answers: one for the GET and one for the POST.
            server.enqueue(new MockResponse().setBody("\"ok\""));
            server.enqueue(new MockResponse().setBody("\"ok\""));
            BaseHttpClient.addHttpHeader("KY-APPTYPE", "android");
            // KY-D carries the encrypted device id, while the expected KY-UKEY below is built from
            // the plain "device-7".
            BaseHttpClient.addHttpHeader("KY-D", AES_qz_Crypt.encryptContent("device-7"));
            BaseHttpClient.setUserAgent("ky/4.5.11");

            // Taken before the call, so the _t value that the GET carries must be at least this.
            long before = System.currentTimeMillis();
            BaseHttpClient.get("t", BaseUrlConstant.INTERFACE_URL_BASE + "/news/list?page=2", listener);
            RecordedRequest get = server.takeRequest(5, TimeUnit.SECONDS);
            HttpUrl url = get.getRequestUrl();
            // The query already in the URL is kept alongside the added _t.
            assertEquals("2", url.queryParameter("page"));
            assertTrue(Long.parseLong(url.queryParameter("_t")) >= before);
            assertEquals("android", get.getHeader("KY-APPTYPE"));
            assertEquals("ky/4.5.11", get.getHeader("User-Agent"));
            // both auth cookies, each with the account token
            assertTrue(get.getHeader("Cookie").contains("KYB_AUTH=tok42"));
            assertTrue(get.getHeader("Cookie").contains("QZB_AUTH=tok42"));

            SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
            params.put("b", "2");
            params.put("a", "1");
            params.put("ids", new String[]{"x", "y"});
            // A null value is left out of the form, and an array becomes indexed keys ids[0] and
            // ids[1], which are URL-encoded, as in ids%5B1%5D.
            params.put("skip", null);
            BaseHttpClient.post("t", BaseUrlConstant.INTERFACE_URL_BASE + "/user/save", params, listener);
            RecordedRequest post = server.takeRequest(5, TimeUnit.SECONDS);
            // Only GETs get the _t parameter; the POST has none.
            assertEquals(null, post.getRequestUrl().queryParameter("_t"));
            String form = post.getBody().readUtf8();
            assertTrue(form.contains("ids%5B1%5D=y"));
            assertFalse(form.contains("skip"));
            // values joined in key order (a, b, ids[0], ids[1]) and signed with the device id
            String expected = Helper.md5("device-7," + Helper.md5("1,2,x,y") + "," + new KybEncryptUtil().getKybEncryptInfo());
            assertEquals(expected, post.getHeader("KY-UKEY"));
        } finally {
            // Turns the gate back on, because the other tests rely on it being on.
            BaseHttpClient.setIsCheckKey(true);
        }
    }

    /** The app and login services the client asks for its auth cookie, routed as their modules are. */
    private static void routeServices() throws Exception {
        // Starts ARouter so that path lookups work; the providers map in Warehouse is then filled
        // by reflection.
        ARouter.init(RuntimeEnvironment.getApplication());
        Field field = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("providers");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<Class<?>, Object> providers = (Map<Class<?>, Object>) field.get(null);
        route(providers, ArouterTurn.AROUTER_APP_APPSERVICE, "app", IAppService.class);
        route(providers, ArouterTurn.AROUTER_LOGIN_LOGINSERVICE, "login", ILoginService.class);
    }

    private static void route(Map<Class<?>, Object> providers, final String path, final String group, Class<?> type) {
        // Dynamic proxy that answers the three methods the client uses for its auth cookies; any
        // other method returns null.
        final Object service = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                switch (method.getName()) {
                    case "getKYBAuthCookieName": return "KYB_AUTH";
                    case "getQZBAuthCookieName": return "QZB_AUTH";
                    // Both cookie names take this token, which gives KYB_AUTH=tok42 and
                    // QZB_AUTH=tok42 in the GET's Cookie header.
                    case "getTalAccToken": return "tok42";
                    default: return null;
                }
            }
        });
        // Keyed by the proxy's generated class, the same class the route below names, so a lookup
        // by path ends at this instance.
        providers.put(service.getClass(), service);
        // A route group maps the path to a PROVIDER meta in the given group.
        ARouter.getInstance().addRouteGroup(new IRouteGroup() {
            @Override
            public void loadInto(Map<String, RouteMeta> atlas) {
                atlas.put(path, RouteMeta.build(RouteType.PROVIDER, service.getClass(), path, group, null, -1, Integer.MIN_VALUE));
            }
        });
    }
}
