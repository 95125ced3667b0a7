/*
 * Runs the study-group job against a local HTTPS MockWebServer. The server presents the
 * certificate from a PKCS12 store that the client also trusts through the javax.net.ssl system
 * properties. The setup points the static KMF_URL_BASE at the server, and the teardown restores
 * it. Each test queues one response and calls getLearnGroupDataStatus with a callback that stores
 * the list in an AtomicReference. It then polls the main looper until that list arrives, and
 * checks the order by start time, the apply status and whether each activity overlaps an
 * unfinished applied one.
 */
package com.dorlerio.kmf.servicegrouplibrary.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dorlerio.kmf.assemblylibrary.BaseApplication;
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs;
import com.dorlerio.kmf.servicegrouplibrary.entity.LearnGroupEntity;
import com.melrinia.kybaseapp.BaseUrlConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The study-group job: the user's activities come from the kmf server (reached through the app's
 * kmf base), each marked with the user's apply status and whether it overlaps an unfinished
 * applied activity, ordered by start. The qz client speaks https, so the local server uses the
 * test certificate of the qz client tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KotlinDGSyncDataHelperTest {

    /**
     * This one classpath file serves as both the server's key store and the client's trust store,
     * so the client accepts the certificate the server presents.
     */
    private static final String STORE = "/com/garrora/qz/network/utils/localhost.p12";
    /**
     * KMF_URL_BASE is a static field shared by every test, so its value is saved here and put back
     * in stopServer.
     */
    private final String base = BaseUrlConstant.KMF_URL_BASE;
    private MockWebServer server;

    @Before
    public void startServer() throws Exception {
        // The trustStore property takes a file path, so the classpath resource is converted
        // through its URI into a path.
        System.setProperty("javax.net.ssl.trustStore", new File(getClass().getResource(STORE).toURI()).getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        // The same store is loaded from a stream as well, and try-with-resources closes that
        // stream.
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = getClass().getResourceAsStream(STORE)) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        // The key managers give the server its certificate. The null trust managers and random
        // source fall back to the JSSE defaults.
        ssl.init(kmf.getKeyManagers(), null, null);
        server = new MockWebServer();
        // The second argument is MockWebServer's tunnelProxy flag, and false serves HTTPS
        // directly.
        server.useHttps(ssl.getSocketFactory(), false);
        server.start();
        BaseApplication.setAppContext(RuntimeEnvironment.getApplication());
        String root = server.url("/").toString();
        BaseUrlConstant.KMF_URL_BASE = root.substring(0, root.length() - 1);
        // Set here and again in stopServer, so every test starts and ends with the same
        // environment.
        ADConfigs.setTestBeatEnvironment("online");
    }

    @After
    public void stopServer() throws Exception {
        BaseUrlConstant.KMF_URL_BASE = base;
        ADConfigs.setTestBeatEnvironment("online");
        System.clearProperty("javax.net.ssl.trustStore");
        server.shutdown();
    }

    @Test
    public void activitiesAreMarkedWithApplyStatusAndOverlapsAndOrderedByStart() throws Exception {
        // Activity 5 is applied and unfinished (100 to 200), and the list arrives out of start
        // order as 7, 6, 5.
        server.enqueue(new MockResponse().setBody("{\"status\":200,\"result\":{"
                + "\"applied\":{\"5\":{\"id\":5,\"is_finish\":0,\"stime\":100,\"etime\":200}},"
                + "\"activityList\":[{\"id\":7,\"stime\":300,\"etime\":400},{\"id\":6,\"stime\":150,\"etime\":250},"
                + "{\"id\":5,\"stime\":100,\"etime\":200}]}}"));
        // The callback may run off the test thread, so the result passes through an
        // AtomicReference that the polling loop reads.
        final AtomicReference<ArrayList<LearnGroupEntity>> got = new AtomicReference<>();
        KotlinDGSyncDataHelper.getInstance().getLearnGroupDataStatus(RuntimeEnvironment.getApplication(),
                new SyncCouresDataHelper.ResponseStatus<ArrayList<LearnGroupEntity>>() {
                    @Override
                    public void onFailure(String response) {
                    }

                    @Override
                    public void onSuccess(String response, ArrayList<LearnGroupEntity> list) {
                        got.set(list);
                    }
                });

        // takeRequest blocks until the client's request reaches the server, which confirms the
        // path the job calls.
        RecordedRequest request = server.takeRequest();
        assertEquals("/yunying/app-ke/user-activities", request.getRequestUrl().encodedPath());
        // The loop makes at most 500 passes of 10 ms (about 5 s) and idles the main looper each
        // time, so callbacks posted there get to run.
        for (int i = 0; i < 500 && got.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ArrayList<LearnGroupEntity> list = got.get();
        assertNotNull(list);
        // Sorted by start time (100, 150, 300), the order is 5, 6, 7.
        assertEquals(5, list.get(0).getId());
        assertEquals(0, list.get(0).getActivityStatus());
        assertEquals(6, list.get(1).getId());
        assertEquals(100, list.get(1).getActivityStatus());
        // Activity 6 (150 to 250) overlaps applied activity 5 because 150 < 200 and 250 > 100.
        assertTrue(list.get(1).getActivityConflict());
        assertEquals(7, list.get(2).getId());
        // Activity 7 starts at 300, after 5 ends at 200, so it has no overlap.
        assertFalse(list.get(2).getActivityConflict());
    }

    @Test
    public void anActivityStartingWhenAnAppliedOneEndsDoesNotOverlapIt() throws Exception {
        // Activity 8 starts at 200, the exact moment applied activity 5 ends. Meeting at an end
        // point does not count as an overlap.
        server.enqueue(new MockResponse().setBody("{\"status\":200,\"result\":{"
                + "\"applied\":{\"5\":{\"id\":5,\"is_finish\":0,\"stime\":100,\"etime\":200}},"
                + "\"activityList\":[{\"id\":8,\"stime\":200,\"etime\":300}]}}"));
        final AtomicReference<ArrayList<LearnGroupEntity>> got = new AtomicReference<>();
        KotlinDGSyncDataHelper.getInstance().getLearnGroupDataStatus(RuntimeEnvironment.getApplication(),
                new SyncCouresDataHelper.ResponseStatus<ArrayList<LearnGroupEntity>>() {
                    @Override
                    public void onFailure(String response) {
                    }

                    @Override
                    public void onSuccess(String response, ArrayList<LearnGroupEntity> list) {
                        got.set(list);
                    }
                });

        // No takeRequest here; the same bounded polling waits for the callback.
        for (int i = 0; i < 500 && got.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(got.get());
        assertEquals(8, got.get().get(0).getId());
        assertFalse(got.get().get(0).getActivityConflict());
    }
}
