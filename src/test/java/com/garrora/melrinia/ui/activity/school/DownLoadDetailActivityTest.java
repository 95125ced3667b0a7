/*
 * Opens the download detail for subject 3, as the download manager's row does, against a
 * MockWebServer queued with one empty chapter list. The test records which service connections
 * exist, finds the one connection the screen adds, and checks that destroying the screen removes
 * it. The API address is pointed at the server before each test and back at the fixed https host
 * after it; the router is reset once before the class.
 */
package com.garrora.melrinia.ui.activity.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;

import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.UrlConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The download detail of a course subject, opened as the download manager's row opens it; its chapters are
 * answered by a local server reached through the app's API address (UrlConfig.setApiAddress).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DownLoadDetailActivityTest {
    private final MockWebServer server = new MockWebServer();

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @Before
    public void localServer() throws Exception {
        // One queued answer: state "1" with an empty list, so the screen gets no chapters.
        server.enqueue(new MockResponse().setBody("{\"state\":\"1\",\"res\":{\"list\":[]}}"));
        server.start();
        UrlConfig.setApiAddress("http", "localhost:" + server.getPort());
    }

    @After
    public void closeServer() throws Exception {
        server.shutdown();
        // Puts back the fixed https address used outside these tests.
        UrlConfig.setApiAddress("https", "api.study-app.example");
    }

    @Test
    public void closingTheDownloadDetailLetsGoOfTheDownloadService() throws Exception {
        // the mobile network, named as a device names it (Robolectric's leaves the name out)
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets the type name on the shadow's active network info object itself, so the screen
        // reads MOBILE when it asks the connectivity service.
        ReflectionHelpers.setField(network.getActiveNetworkInfo(), "mTypeName", "MOBILE");
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // A copy of the connections bound before the screen opens, so that removeAll leaves only
        // the screen's own binding.
        List<ServiceConnection> before = new ArrayList<>(app.getBoundServiceConnections());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownLoadDetailActivity.class);
        intent.putExtra("COURSESUBJECT_ID", "3");
        ActivityController<DownLoadDetailActivity> screen = Robolectric.buildActivity(DownLoadDetailActivity.class, intent).setup();
        // Twenty idle steps let the screen's request and its service binding complete.
        RunningApp.idleSteps(20);
        List<ServiceConnection> bound = new ArrayList<>(app.getBoundServiceConnections());
        bound.removeAll(before);
        // Exactly one new connection must appear; that connection is the one checked after
        // teardown.
        assertEquals(1, bound.size());
        screen.pause().stop().destroy();
        // The same connection object must be gone from the bound list once the screen is
        // destroyed.
        assertFalse("the download service is still bound after the screen closed", app.getBoundServiceConnections().contains(bound.get(0)));
    }
}
