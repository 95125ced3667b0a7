/*
 * Tests PlatFormCommentAdapter's reply paging against a local HTTPS MockWebServer. Before the
 * class, the JVM trust store is pointed at a bundled PKCS12 file. Before each test, a server
 * certificate is built from the same file and the client's test-environment prefix is routed to
 * the server's port; after each test, the prefix goes back to "online" and the server stops.
 * Helpers build comment items and reply-page JSON, tap the "more" button and wait for the reply
 * list to reach an expected size, and list comment ids.
 */
package com.example.qzplatformbase.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daldaza.BaseApplication;
import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService;
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder;
import com.example.qzplatformbase.R;
import com.example.qzplatformbase.bean.PlatFormCommentItem;

import org.junit.After;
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
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * A comment's reply pages: "more" pages from last_id, replies already shown inline are not
 * repeated, and the server's is_more decides whether the button stays. The platform host is the
 * code's own; the qz client's test-environment prefix (BaseAppKeyService.setTest) puts the local
 * TLS server in front of it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PlatFormCommentAdapterTest {
    /**
     * One classpath PKCS12 file serves as both the server's key store and the client's trust
     * store, so the certificate the server presents is the one the client trusts.
     */
    private static final String STORE = "/com/garrora/qz/network/utils/localhost.p12";
    private static String savedTrustStore;
    private MockWebServer server;

    @BeforeClass
    public static void trustLocalServer() throws Exception {
        // Only this property's earlier value is recorded, and restoreTrust puts back only that
        // one.
        savedTrustStore = System.getProperty("javax.net.ssl.trustStore");
        // getResource gives a URL; converting it through toURI and File yields the plain file path
        // that the trustStore property expects.
        System.setProperty("javax.net.ssl.trustStore", new File(PlatFormCommentAdapterTest.class.getResource(STORE).toURI()).getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    @AfterClass
    public static void restoreTrust() {
        if (savedTrustStore == null) System.clearProperty("javax.net.ssl.trustStore");
        else System.setProperty("javax.net.ssl.trustStore", savedTrustStore);
    }

    @Before
    public void setUp() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = getClass().getResourceAsStream(STORE)) {
            keyStore.load(in, "changeit".toCharArray());
        }
        // The key manager presents the key and certificate from the store. Passing null trust
        // managers and a null random source to init leaves those at the JSSE defaults.
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = new MockWebServer();
        // Passing false for tunnelProxy makes the server speak TLS directly on its port, not
        // behind a CONNECT tunnel.
        server.useHttps(ssl.getSocketFactory(), false);
        server.start();
        // The prefix is "localhost:<port>/", and the client puts it in front of the platform host.
        // As the first test shows, the platform host then appears as the first segment of the
        // request path.
        BaseAppKeyService.setTest("localhost:" + server.getPort() + "/");
    }

    @After
    public void tearDown() throws Exception {
        // "online" returns the client to its normal host, so later tests in the same JVM are not
        // sent to a stopped server.
        BaseAppKeyService.setTest("online");
        server.shutdown();
    }

    private static PlatFormCommentItem comment(int id) {
        PlatFormCommentItem item = new PlatFormCommentItem();
        item.setComment_id(id);
        return item;
    }

    /**
     * Builds one answer of the reply endpoint: is_more as a number, last_id as a string, and one
     * {"comment_id":id} object per id, joined by commas. For example, page(0, "", 14) yields
     * ..."is_more":0,"last_id":"","list":[{"comment_id":14}]...
     */
    private static String page(int isMore, String lastId, int... ids) {
        StringBuilder list = new StringBuilder();
        for (int id : ids) list.append(list.length() > 0 ? "," : "").append("{\"comment_id\":").append(id).append("}");
        return "{\"status\":\"200\",\"message\":\"ok\",\"result\":{\"is_more\":" + isMore + ",\"last_id\":\"" + lastId + "\",\"list\":[" + list + "]}}";
    }

    /**
     * The body is queued before the click so the tap's request has an answer waiting, and
     * takeRequest waits up to 5 s for that request. The loop then idles the main looper up to 250
     * times, 20 ms apart (about 5 s), until the reply list reaches the expected size. This lets
     * work that the response handling posts to the main thread actually run.
     */
    private HttpUrl more(TextView button, String body, List<PlatFormCommentItem> replies, int expected) throws Exception {
        server.enqueue(new MockResponse().setBody(body));
        button.performClick();
        HttpUrl url = server.takeRequest(5, TimeUnit.SECONDS).getRequestUrl();
        for (int i = 0; i < 250 && replies.size() < expected; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return url;
    }

    private static List<Integer> ids(List<PlatFormCommentItem> items) {
        List<Integer> out = new ArrayList<>();
        for (PlatFormCommentItem i : items) out.add(i.getComment_id());
        return out;
    }

    @Test
    public void replyPagesFollowLastIdSkipTheInlineRepliesAndStopWhenTheServerSays() throws Exception {
        // Comment 5 claims four replies but holds only two inline, so the "more" button starts
        // visible.
        PlatFormCommentItem top = comment(5);
        top.setReply_num(4);
        top.getReply_data().add(comment(11));
        top.getReply_data().add(comment(12));
        List<PlatFormCommentItem> rows = new ArrayList<>(List.of(top));
        PlatFormCommentAdapter adapter = new PlatFormCommentAdapter(RuntimeEnvironment.getApplication(), rows);
        BaseViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        TextView more = holder.itemView.findViewById(R.id.tvReplayMore);
        assertEquals(View.VISIBLE, more.getVisibility());

        // The first page repeats 11 and 12, yet the list grows only to 11, 12, 13, which shows the
        // inline replies are not added twice. last_id starts at "0", comment_id names the parent,
        // and is_more 1 keeps the button visible.
        HttpUrl first = more(more, page(1, "13", 11, 12, 13), top.getReply_data(), 3);
        assertEquals("/-api.platform.example/api-cpp/user/news/comment/reply", first.encodedPath());
        assertEquals("0", first.queryParameter("last_id"));
        assertEquals("5", first.queryParameter("comment_id"));
        assertEquals(List.of(11, 12, 13), ids(top.getReply_data()));
        assertEquals(View.VISIBLE, more.getVisibility());

        Thread.sleep(600); // the button takes one tap per 500 ms
        // The second request carries the last_id "13" from the first answer. is_more 0 then hides
        // the button once 14 has been added.
        HttpUrl next = more(more, page(0, "", 14), top.getReply_data(), 4);
        assertEquals("13", next.queryParameter("last_id"));
        assertEquals(List.of(11, 12, 13, 14), ids(top.getReply_data()));
        assertEquals(View.GONE, more.getVisibility());
    }

    @Test
    public void aRowReusedForACommentWithoutRepliesShowsNoReplies() {
        PlatFormCommentItem top = comment(5);
        top.setReply_num(4);
        top.getReply_data().add(comment(11));
        top.getReply_data().add(comment(12));
        // Two rows share one holder. Binding row 0 fills the reply list and shows the button;
        // binding row 1, comment 6 with no replies, must then hide both again.
        List<PlatFormCommentItem> rows = new ArrayList<>(List.of(top, comment(6)));
        PlatFormCommentAdapter adapter = new PlatFormCommentAdapter(RuntimeEnvironment.getApplication(), rows);
        BaseViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.rvCommentReplycontent).getVisibility());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.tvReplayMore).getVisibility());
    }
}
