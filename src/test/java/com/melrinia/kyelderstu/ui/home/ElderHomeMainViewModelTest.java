/*
 * Checks, against a local https server, that ElderHomeMainViewModel turns one ad answer into
 * banners ordered by the requested slot list, and that a failed answer clears them. setUp builds a
 * TLS context from a PKCS12 store, points the JVM trust store at the same file and moves the
 * client's base URL onto the server; tearDown puts the base URL back and shuts the server down.
 * load queues one answer, calls getClassroomAD, checks the slot list the request carried in its as
 * parameter, then polls the banner LiveData while draining the main looper until a value lands.
 */
package com.melrinia.kyelderstu.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.daldaza.BaseApplication;
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kyelderstu.model.HomeBanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The senior home's banner: one banner per ad slot that has content, in the order the screen asks
 * for them, each showing its first picture; a failed load clears the banner. The qz client speaks
 * https, so the local server uses the test certificate of the qz client tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ElderHomeMainViewModelTest {
    /**
     * One PKCS12 file serves as both the server's key store and the JVM trust store, so the client
     * accepts the certificate the server presents.
     */
    private static final String STORE = "/com/garrora/qz/network/utils/localhost.p12";
    private static final String SLOTS = "top,top1,top2";
    /**
     * Read when the test object is built, before setUp overwrites the global, so tearDown can
     * restore it.
     */
    private final String base = BaseUrlConstant.KMF_URL_BASE;
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // The trust store is set JVM-wide, so any client using the default TLS setup trusts the
        // local server's certificate; tearDown clears the store path.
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
        ssl.init(kmf.getKeyManagers(), null, null);
        // False serves TLS directly instead of tunnelling through a CONNECT proxy.
        server.useHttps(ssl.getSocketFactory(), false);
        server.start();
        String root = server.url("/").toString();
        BaseUrlConstant.KMF_URL_BASE = root.substring(0, root.length() - 1);
        ADConfigs.setTestBeatEnvironment("online");
    }

    @After
    public void tearDown() throws Exception {
        BaseUrlConstant.KMF_URL_BASE = base;
        ADConfigs.setTestBeatEnvironment("online");
        System.clearProperty("javax.net.ssl.trustStore");
        server.shutdown();
    }

    private List<HomeBanner> load(ElderHomeMainViewModel model, String body) throws Exception {
        server.enqueue(new MockResponse().setBody(body));
        model.getClassroomAD(SLOTS, 0);
        // takeRequest returns null after 5 s with no request, and the chained call then fails with
        // a NullPointerException.
        assertEquals(SLOTS, server.takeRequest(5, TimeUnit.SECONDS).getRequestUrl().queryParameter("as"));
        // Up to 300 rounds of 10 ms, about 3 s, each draining the main looper; if no value arrives
        // in time, null is returned and the caller's assertions fail.
        for (int i = 0; i < 300 && model.getClassroomHomeBanner().getValue() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return model.getClassroomHomeBanner().getValue();
    }

    @Test
    public void bannersFollowTheSlotOrderSkipEmptySlotsAndAFailureClearsThem() throws Exception {
        ElderHomeMainViewModel model = new ElderHomeMainViewModel();
        // The answer lists the slots as top2, top1, top. The expected banners follow SLOTS order
        // instead (top, then top2). top1 is dropped because its content_arr is empty, and top's
        // banner uses a1, the first of its two pictures.
        List<HomeBanner> banners = load(model, "{\"status\":200,\"result\":{"
                + "\"top2\":{\"id\":\"c\",\"content_arr\":[{\"s\":\"https://img/c1.png\"}]},"
                + "\"top1\":{\"id\":\"b\",\"content_arr\":[]},"
                + "\"top\":{\"id\":\"a\",\"content_arr\":[{\"s\":\"https://img/a1.png\"},{\"s\":\"https://img/a2.png\"}]}}}");
        assertEquals(2, banners.size());
        assertEquals("a", banners.get(0).getAdvertEntity().id);
        assertEquals("https://img/a1.png", banners.get(0).getBannerUrl());
        assertEquals("c", banners.get(1).getAdvertEntity().id);
        assertEquals("https://img/c1.png", banners.get(1).getBannerUrl());

        // a status other than 200 is a failed load: the banner list goes to null
        server.enqueue(new MockResponse().setBody("{\"status\":500}"));
        model.getClassroomAD(SLOTS, 0);
        server.takeRequest(5, TimeUnit.SECONDS);
        // Mirrors the poll in load: it waits until the earlier two-banner list is replaced by
        // null.
        for (int i = 0; i < 300 && model.getClassroomHomeBanner().getValue() != null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(model.getClassroomHomeBanner().getValue());
    }
}
