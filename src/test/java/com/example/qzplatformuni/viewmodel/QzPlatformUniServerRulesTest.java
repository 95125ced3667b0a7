/*
 * Checks, against a local HTTPS MockWebServer, what three view models send to the server and what
 * they publish from its replies. The class setup points the JVM's trust store at the test PKCS12
 * store. Each test's setup starts a server that presents the key from that same store, and routes
 * the qz clients through it with BaseAppKeyService.setTest. Teardown switches back to "online"
 * before it shuts the server down. Each test drives its calls through answer(), then asserts on
 * the recorded request and on the LiveData the view model filled.
 */
package com.example.qzplatformuni.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.daldaza.BaseApplication;
import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService;
import com.example.qzplatformbase.bean.ChildTagBean;
import com.example.qzplatformuni.bean.DirectionParent;
import com.example.qzplatformuni.bean.DirectionResult;
import com.example.qzplatformuni.bean.FollowBean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The school/major tab's server rules: study directions split into full-time and part-time, the
 * follow list built from its JSON, the follow list's save (order and removed ids) and the exam
 * notice tabs of a category. The hosts are the code's own; the qz client's test-environment
 * prefix (BaseAppKeyService.setTest) puts the local TLS server in front of them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class QzPlatformUniServerRulesTest {
    /**
     * One store serves both sides: the JVM trusts its certificate, and the server presents its
     * key, so the clients' handshake with the local server succeeds.
     */
    private static final String STORE = "/com/garrora/qz/network/utils/localhost.p12";
    /**
     * The trust store property as found before the class ran, or null when it was unset, so
     * restoreTrust can put it back.
     */
    private static String savedTrustStore;
    private MockWebServer server;

    @BeforeClass
    public static void trustLocalServer() throws Exception {
        savedTrustStore = System.getProperty("javax.net.ssl.trustStore");
        // The properties are set once in @BeforeClass, so they are in place before the first
        // test's request and stay set for every test in the class.
        System.setProperty("javax.net.ssl.trustStore", new File(QzPlatformUniServerRulesTest.class.getResource(STORE).toURI()).getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    @AfterClass
    public static void restoreTrust() {
        // Clears the property rather than setting it to null, because System.setProperty throws on
        // a null value.
        if (savedTrustStore == null) System.clearProperty("javax.net.ssl.trustStore");
        else System.setProperty("javax.net.ssl.trustStore", savedTrustStore);
    }

    @Before
    public void setUp() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = getClass().getResourceAsStream(STORE)) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = new MockWebServer();
        // The false means requests come straight over TLS, not through a CONNECT proxy tunnel.
        server.useHttps(ssl.getSocketFactory(), false);
        server.start();
        // The port is known only after start(). As the asserted paths show, requests then arrive
        // with the real host as the first path segment, after a dash, e.g.
        // /-api.exam-app.example/api-cpp/...
        BaseAppKeyService.setTest("localhost:" + server.getPort() + "/");
    }

    @After
    public void tearDown() throws Exception {
        // Switches back to the online environment before shutdown, so the next test does not keep
        // a prefix with a closed port.
        BaseAppKeyService.setTest("online");
        server.shutdown();
    }

    /** Serves one reply, waits for the request and for the LiveData to change from its start. */
    private <T> RecordedRequest answer(String body, MutableLiveData<T> data, Runnable call) throws Exception {
        // The loop below compares by identity, not equality, so any other object ends the wait,
        // null included; that is why a test seeds a non-null value first when it expects null.
        T before = data.getValue();
        server.enqueue(new MockResponse().setBody(body));
        call.run();
        // Returns null if no request comes within 5 seconds, and the callers' getRequestUrl would
        // then throw.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        // At most 250 rounds of 20 ms, about 5 seconds. Idling the main looper runs work the reply
        // handling queued there, such as LiveData posts. If nothing changes, the method still
        // returns, and the assertions decide.
        for (int i = 0; i < 250 && data.getValue() == before; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return request;
    }

    /**
     * Keeps list order, so the assertions check sequence as well as membership.
     */
    private static List<Integer> ids(List<DirectionResult> list) {
        List<Integer> out = new ArrayList<>();
        for (DirectionResult d : list) out.add(d.getId());
        return out;
    }

    @Test
    public void directionsOfStudyType2CountAsFullAndPartTime() throws Exception {
        FractionalLineViewModel model = new FractionalLineViewModel();
        // Study type 1 lands only in full-time, type 2 in both lists, and types 3 and 0 only in
        // part-time, giving full-time ids 1,2 and part-time ids 2,3,4. The status is a string
        // here, while other replies use a number.
        RecordedRequest request = answer("{\"status\":\"200\",\"result\":[{\"id\":1,\"study_type\":1},"
                        + "{\"id\":2,\"study_type\":2},{\"id\":3,\"study_type\":3},{\"id\":4,\"study_type\":0}]}",
                model.getDirectionsResults(), () -> model.getDirections("11", "22", "33"));
        assertEquals("/-api.exam-app.example/api-cpp/user/score/directions", request.getRequestUrl().encodedPath());
        assertEquals("11", request.getRequestUrl().queryParameter("school_id"));
        assertEquals("22", request.getRequestUrl().queryParameter("major_id"));
        assertEquals("33", request.getRequestUrl().queryParameter("faculty_id"));
        DirectionParent parent = model.getDirectionsResults().getValue();
        assertEquals(List.of(1, 2), ids(parent.getFullTime()));
        assertEquals(List.of(2, 3, 4), ids(parent.getPartTime()));
    }

    @Test
    public void anAnswerWithoutAResultGivesNoDirections() throws Exception {
        FractionalLineViewModel model = new FractionalLineViewModel();
        // Seeds a non-null value so answer() can see the change to null when the reply has no
        // result field.
        model.getDirectionsResults().setValue(new DirectionParent());
        answer("{\"status\":\"200\"}", model.getDirectionsResults(), () -> model.getDirections("11", "22", "33"));
        assertNull(model.getDirectionsResults().getValue());
    }

    @Test
    public void followListKeepsSchoolOnlyAndMajorOnlyEntriesAndASaveSendsOrderAndRemovals() throws Exception {
        SchoolMajorViewModel model = new SchoolMajorViewModel();
        // Three follows, with ids 7, 8 and 3: one with a school and a major, one with a school
        // only, one with a major only. The missing part must come back null.
        RecordedRequest list = answer("{\"status\":200,\"result\":["
                        + "{\"id\":7,\"school\":{\"id\":5,\"school_name\":\"A\",\"school_code\":\"10001\"},"
                        + "\"major\":{\"id\":9,\"major_name\":\"M\",\"major_code\":\"0812\"}},"
                        + "{\"id\":8,\"school\":{\"id\":6,\"school_name\":\"B\",\"school_code\":\"10002\"}},"
                        + "{\"id\":3,\"major\":{\"id\":4,\"major_name\":\"N\",\"major_code\":\"0701\"}}]}",
                model.getFollowList(), () -> model.getFollowSchoolMajorList(6));
        assertEquals("/-api.exam-portal.example/api-cpp/user/follow/school-major", list.getRequestUrl().encodedPath());
        assertEquals("6", list.getRequestUrl().queryParameter("limit"));
        ArrayList<FollowBean> follows = model.getFollowList().getValue();
        assertEquals(3, follows.size());
        assertEquals("A", follows.get(0).getSchool().getSchool_name());
        assertEquals("M", follows.get(0).getMajor().getMajor_name());
        assertNull(follows.get(1).getMajor());
        assertEquals(6L, follows.get(1).getSchool().getId());
        assertNull(follows.get(2).getSchool());
        assertEquals("0701", follows.get(2).getMajor().getMajor_code());

        // Kept order is follow 3 then follow 7, and it reaches change_id as "3,7": the follow ids
        // joined by commas in list order, not the school or major ids. The removed follow 8
        // becomes delete_id "8".
        ArrayList<FollowBean> kept = new ArrayList<>(List.of(follows.get(2), follows.get(0)));
        ArrayList<FollowBean> removed = new ArrayList<>(List.of(follows.get(1)));
        RecordedRequest save = answer("{\"status\":200}", model.getSaveValue(), () -> model.saveFollowList(kept, removed));
        assertEquals("POST", save.getMethod());
        assertEquals("/-api.exam-portal.example/api-cpp/user/follow/school-major/clear", save.getRequestUrl().encodedPath());
        JSONObject body = new JSONObject(save.getBody().readUtf8());
        assertEquals("3,7", body.getString("change_id"));
        assertEquals("8", body.getString("delete_id"));
        // assertTrue unboxes the Boolean, so a null save value would fail here with an exception
        // rather than an assertion message.
        assertTrue(model.getSaveValue().getValue());

        // Status 500 sets the same LiveData to FALSE; answer() waits on that change away from
        // TRUE.
        answer("{\"status\":500}", model.getSaveValue(), () -> model.saveFollowList(kept, new ArrayList<>()));
        assertEquals(Boolean.FALSE, model.getSaveValue().getValue());
    }

    @Test
    public void onlyTheConsultationTabsGetTheLatestTabFirstAndAnUnknownAliasGivesNone() throws Exception {
        // All three calls get this one body: category 3 has alias ky_consultation with child tag
        // 31, and category 4 has ky_professional with child tag 41.
        String tags = "{\"status\":\"200\",\"result\":{\"category\":["
                + "{\"id\":3,\"alias\":\"ky_consultation\",\"child_tag\":[{\"id\":31,\"tag_name\":\"x\"}]},"
                + "{\"id\":4,\"alias\":\"ky_professional\",\"child_tag\":[{\"id\":41,\"tag_name\":\"y\"}]}]}}";
        ExamNoticesViewModel model = new ExamNoticesViewModel();
        RecordedRequest request = answer(tags, model.getChildTagList(), () -> model.getTagInformationData("ky_consultation"));
        assertEquals("/-api.studyportal.example/api-cpp/news/tag/config", request.getRequestUrl().encodedPath());
        ArrayList<ChildTagBean> consultation = model.getChildTagList().getValue();
        // The consultation alias gets an extra tab with id 0 in front of its own tag 31.
        assertEquals(List.of(0, 31), List.of(consultation.get(0).getId(), consultation.get(1).getId()));
        assertEquals("3", model.getCategoryIdData().getValue());

        answer(tags, model.getChildTagList(), () -> model.getTagInformationData("ky_professional"));
        // The professional alias gets only its one tag, with no extra tab.
        assertEquals(1, model.getChildTagList().getValue().size());
        assertEquals("4", model.getCategoryIdData().getValue());

        // An alias that matches no category publishes null tabs, and the category id keeps its
        // last value, "4".
        answer(tags, model.getChildTagList(), () -> model.getTagInformationData("ky_other"));
        assertNull(model.getChildTagList().getValue());
        assertEquals("4", model.getCategoryIdData().getValue());
    }
}
