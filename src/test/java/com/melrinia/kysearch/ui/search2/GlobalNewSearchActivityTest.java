/*
 * Feeds SearchInfoModel JSON straight into GlobalNewSearchActivity.searchOnSuccess and reads back
 * the rows of search_rv's SearchResultAdapter, checking row types, school–major pairing, which
 * panel is visible and the school_id and major_id of the topics request that follows. An https
 * MockWebServer queues each /material/search URL and answers every request with a status 404 body,
 * so only the topics query is checked, never its content. setUp loads one PKCS12 store as both the
 * server's key and the JVM trust store, repoints KMF_URL_BASE, turns the key check off and routes
 * three services; tearDown restores the base, the flag and the trust store property.
 */
package com.melrinia.kysearch.ui.search2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kybaseapp.ServiceRoutes;
import com.melrinia.kybaseapp.iservice.IAppService;
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.melrinia.kybaseapp.iservice.IUCenterService;
import com.melrinia.kysearch.R;
import com.melrinia.kysearch.model.SearchInfoModel;
import com.melrinia.kysearch.ui.search2.adapter.SearchResultAdapter;
import com.melrinia.kysearch.ui.search2.bean.SchoolMajor;
import com.melrinia.kysearch.ui.search2.bean.SearchResultBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Global search: the server's analysis becomes the result rows (hot words first, then schools
 * joined to majors by id, else schools, else majors) and the topic list is asked for the first
 * match's school and major. The qz client speaks https, so the local server uses the test
 * certificate of the qz client tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w360dp-h640dp")
public class GlobalNewSearchActivityTest {
    /**
     * Classpath resource holding the certificate, read both as the trust store and as the server's
     * key store, with password "changeit".
     */
    private static final String STORE = "/com/garrora/qz/network/utils/localhost.p12";
    /**
     * Captured when the instance is built, before setUp overwrites the static, so tearDown can put
     * it back.
     */
    private final String base = BaseUrlConstant.KMF_URL_BASE;
    private final MockWebServer server = new MockWebServer();
    /**
     * Filled from the server's dispatcher thread and drained by topic() on the test thread.
     */
    private final LinkedBlockingQueue<HttpUrl> topics = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        // The trust store system properties make clients that use the default trust manager accept
        // the server's certificate.
        System.setProperty("javax.net.ssl.trustStore", new File(getClass().getResource(STORE).toURI()).getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = getClass().getResourceAsStream(STORE)) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        // Null trust managers and random source take the JSSE defaults; only the key manager
        // matters for a server.
        ssl.init(kmf.getKeyManagers(), null, null);
        // false means the server does not act as an https tunnelling proxy.
        server.useHttps(ssl.getSocketFactory(), false);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getRequestUrl().encodedPath().endsWith("/material/search")) {
                    topics.add(request.getRequestUrl());
                }
                return new MockResponse().setBody("{\"status\":404}");
            }
        });
        server.start();
        String root = server.url("/").toString();
        BaseUrlConstant.KMF_URL_BASE = root.substring(0, root.length() - 1);
        // the integrity gate stays in force in the app; this test starts behind it
        BaseHttpClient.setIsCheckKey(false);
        ServiceRoutes.route(ArouterTurn.AROUTER_APP_APPSERVICE, "app", IAppService.class,
                Map.of("getKYBAuthCookieName", "KYB_AUTH", "getQZBAuthCookieName", "QZB_AUTH"));
        ServiceRoutes.route(ArouterTurn.AROUTER_LOGIN_LOGINSERVICE, "login", ILoginService.class, Map.of("getTalAccToken", ""));
        ServiceRoutes.route(ArouterTurn.AROUTER_UCENTER_UCENTER_SERVICE, "usercenter", IUCenterService.class, Map.of());
    }

    @After
    public void tearDown() throws Exception {
        BaseUrlConstant.KMF_URL_BASE = base;
        BaseHttpClient.setIsCheckKey(true);
        System.clearProperty("javax.net.ssl.trustStore");
        server.shutdown();
    }

    private List<SearchResultBean> show(GlobalNewSearchActivity activity, String result) {
        // Cleared first so topic() returns only the request caused by this result.
        topics.clear();
        // Parsed with the app's own Gson, so field names follow the model's mapping.
        activity.searchOnSuccess(BaseApplication.getApplication().getGson().fromJson(result, SearchInfoModel.class));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = activity.findViewById(R.id.search_rv);
        return ((SearchResultAdapter) rows.getAdapter()).getData();
    }

    /** Whether a view under the given one shows the text with a size. */
    private static boolean shown(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.getWidth() > 0 && view.getHeight() > 0;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shown(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private HttpUrl topic() throws InterruptedException {
        // Returns null if no topics request arrives within 5 seconds; the caller's queryParameter
        // call then throws.
        return topics.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void analysisBecomesRowsAndTheTopicsFollowTheFirstMatch() throws Exception {
        GlobalNewSearchActivity activity = Robolectric.buildActivity(GlobalNewSearchActivity.class).setup().get();
        String schools = "\"containSchool\":[{\"id\":12,\"school_name\":\"A\"},{\"id\":7,\"school_name\":\"B\"}]";
        String majors = "\"containMajor\":[{\"id\":\"0301\",\"major_name\":\"M\"}]";

        // With hot words present, the hot word row (type 4) comes first; relations build the pair
        // row (type 3). The second relation names school 99, absent from containSchool, so its
        // pair has no school bean.
        List<SearchResultBean> rows = show(activity, "{\"containHotWord\":[{}]," + schools + "," + majors
                + ",\"schoolMajorRelation\":[{\"school_id\":\"12\",\"third_major_id\":\"0301\"},{\"school_id\":\"99\",\"third_major_id\":\"0301\"}]}");
        assertEquals(2, rows.size());
        assertEquals(4, rows.get(0).getItemType());
        assertEquals(3, rows.get(1).getItemType());
        List<SchoolMajor> pairs = rows.get(1).getSchoolMajors();
        assertEquals("A", pairs.get(0).getSchoolBean().getSchool_name());
        assertEquals("M", pairs.get(0).getSpecialtyBean().getMajor_name());
        assertNull(pairs.get(1).getSchoolBean());
        // Topics follow the first pair: school 12 and major 0301.
        HttpUrl url = topic();
        assertEquals("12", url.queryParameter("school_id"));
        assertEquals("0301", url.queryParameter("major_id"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.l1_result).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.l1_search).getVisibility());

        // schools with no relation: a school row, topics for the first school and any major
        rows = show(activity, "{" + schools + "," + majors + "}");
        assertEquals(1, rows.size());
        assertEquals(1, rows.get(0).getItemType());
        // the school card is laid out on the result page with the school's name
        assertTrue(shown(activity.findViewById(R.id.search_rv), "A"));
        url = topic();
        assertEquals("12", url.queryParameter("school_id"));
        assertEquals("", url.queryParameter("major_id"));

        // majors alone: a major row, topics for the major in any school
        rows = show(activity, "{" + majors + "}");
        assertEquals(2, rows.get(0).getItemType());
        assertEquals("0301", topic().queryParameter("major_id"));
    }
}
