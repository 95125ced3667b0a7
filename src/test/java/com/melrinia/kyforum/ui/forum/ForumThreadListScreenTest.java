/*
 * Screen tests for ForumThreadListActivity that build their own environment rather than using
 * SignedInScreens. An http MockWebServer answers only /club/thread/list with two threads; an https
 * MockWebServer stands for the ad gateway, using a PKCS12 store from the test resources as its key
 * and, through JVM system properties, as the client's trust store. The test routes stub login,
 * app, user info and user centre services, saves one search word with LitePal and starts the
 * activity for forum 5 with an intent. It then polls the main looper until a thread row appears,
 * checks the row and the post button, and opens the search panel to find the saved word. tearDown
 * destroys the activity and restores the gateway, the key check and the system properties, and
 * shuts both servers down.
 */
package com.melrinia.kyforum.ui.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daldaza.BaseApplication;
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs;
import com.dorlerio.kmf.servicegrouplibrary.http.SyncAdvertisingDataHelper;
import com.garrora.melrinia.RunningApp;
import com.garrora.qz.network.OkHttpUtils;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kybaseapp.ServiceRoutes;
import com.melrinia.kybaseapp.iservice.IAppService;
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.melrinia.kybaseapp.iservice.IUCenterService;
import com.melrinia.kybaseapp.iservice.IUserInfoService;
import com.melrinia.kyforum.R;
import com.melrinia.kyforum.db.ForumSearchRecordOperate;
import com.melrinia.kyforum.model.ForumSearchWordRecord;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** A forum's thread list as its link opens it: the server's threads are rows under the bar with its "发帖" button; its search bar opens the words searched before. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BaseApplication.class, qualifiers = "w360dp-h640dp")
public class ForumThreadListScreenTest {
    /**
     * Classpath path of the PKCS12 store, used both as the ad server's key and as the JVM trust
     * store; its password is "changeit".
     */
    private static final String STORE = "/com/garrora/qz/network/utils/localhost.p12";
    /**
     * JUnit makes a new instance for each test, so each test gets fresh servers.
     */
    private final MockWebServer server = new MockWebServer();
    private final MockWebServer ads = new MockWebServer();
    private final String gateway = ADConfigs.Advertising_URL_GateWay;
    /**
     * Each trust store property's value from before the test; a null value means it was unset, and
     * tearDown then clears it instead of setting it.
     */
    private final Map<String, String> properties = new HashMap<>();
    /**
     * Not final so the failing gateway test can replace it before it runs the main test.
     */
    private MockResponse adAnswer = new MockResponse().setBody("{\"status\":200,\"result\":{}}");
    private ActivityController<ForumThreadListActivity> controller;

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        ADConfigs.Advertising_URL_GateWay = gateway;
        // The key check is turned off during the test and turned back on here.
        BaseHttpClient.setIsCheckKey(true);
        server.shutdown();
        ads.shutdown();
        // Puts back each overwritten system property, or clears it when there was none.
        for (Map.Entry<String, String> p : properties.entrySet()) {
            if (p.getValue() == null) {
                System.clearProperty(p.getKey());
            } else {
                System.setProperty(p.getKey(), p.getValue());
            }
        }
    }

    @Test
    public void theThreadsShowAsRows() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getRequestUrl().encodedPath().equals("/club/thread/list")) {
                    // Thread t1 comes first, so its title is the one expected on the first row
                    // found.
                    return new MockResponse().setBody("{\"state\":\"1\",\"res\":{\"psize\":\"20\",\"info\":{\"id\":\"5\",\"name\":\"Math\"},\"list\":["
                            + "{\"id\":\"t1\",\"uid\":\"2\",\"uname\":\"Lin\",\"title\":\"How to plan the year\",\"content\":\"Start early\",\"posts\":\"3\",\"utime\":\"1700000000\",\"itype\":\"0\",\"toped\":\"0\"},"
                            + "{\"id\":\"t2\",\"uid\":\"3\",\"uname\":\"Wu\",\"title\":\"Past papers\",\"content\":\"Where\",\"posts\":\"1\",\"utime\":\"1700000000\",\"itype\":\"0\",\"toped\":\"0\"}]}}");
                }
                // Any other path gets a 404.
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // the ad gateway (the qz client, which speaks https and trusts the test certificate) answers no ads, or the case's answer
        String store = new File(getClass().getResource(STORE).toURI()).getPath();
        for (String[] p : new String[][]{{"javax.net.ssl.trustStore", store}, {"javax.net.ssl.trustStorePassword", "changeit"}, {"javax.net.ssl.trustStoreType", "PKCS12"}}) {
            // The old value is recorded before the property is set, so tearDown can restore it.
            properties.put(p[0], System.getProperty(p[0]));
            System.setProperty(p[0], p[1]);
        }
        SSLContext ssl = SSLContext.getInstance("TLS");
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = getClass().getResourceAsStream(STORE)) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        // Key managers from the store give the server its certificate; null trust managers and
        // random mean the defaults.
        ssl.init(kmf.getKeyManagers(), null, null);
        ads.useHttps(ssl.getSocketFactory(), false);
        // Only one answer is queued, for the first ad request.
        ads.enqueue(adAnswer);
        ads.start();
        // API requests go over plain http to the first server's host and port.
        BaseUrlConstant.setBaseDomain("http", server.getHostName() + ":" + server.getPort());
        ADConfigs.Advertising_URL_GateWay = ads.url("/ad").toString();
        // the ad helper and the qz client keep the context and main looper they were first made with:
        // this test's application makes them afresh
        for (Field kept : new Field[]{SyncAdvertisingDataHelper.class.getDeclaredField("helper"),
                OkHttpUtils.class.getDeclaredField("mInstance"), OkHttpUtils.class.getDeclaredField("mainHandler")}) {
            kept.setAccessible(true);
            kept.set(null, null);
        }
        BaseHttpClient.setIsCheckKey(false);
        // Each map pairs a service method name with the value it stands for; the user info and
        // user centre services get empty maps.
        Map<String, Object> login = new HashMap<>();
        login.put("getTalAccToken", "token");
        login.put("getUID", "7");
        ServiceRoutes.route(ArouterTurn.AROUTER_LOGIN_LOGINSERVICE, "login", ILoginService.class, login);
        Map<String, Object> app = new HashMap<>();
        app.put("getKYBAuthCookieName", "AUTH");
        app.put("getQZBAuthCookieName", "AUTH");
        ServiceRoutes.route(ArouterTurn.AROUTER_APP_APPSERVICE, "app", IAppService.class, app);
        ServiceRoutes.route(ArouterTurn.AROUTER_USERINFO_USERINFOSERVICE, "userinfo", IUserInfoService.class, new HashMap<String, Object>());
        ServiceRoutes.route(ArouterTurn.AROUTER_UCENTER_UCENTER_SERVICE, "usercenter", IUCenterService.class, new HashMap<String, Object>());
        // LitePal must be initialised before the search word is saved; "真题" is the word later
        // expected in the search history.
        LitePal.initialize(RuntimeEnvironment.getApplication());
        ForumSearchWordRecord searched = new ForumSearchWordRecord();
        searched.setHisword("真题");
        ForumSearchRecordOperate.saveSearchHisWord(searched);

        // FORUM_INFO_ID "5" selects the forum, and the type id is empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumThreadListActivity.class)
                .putExtra("FORUM_INFO_ID", "5").putExtra("FORUM_INFO_TYPEID", "");
        controller = Robolectric.buildActivity(ForumThreadListActivity.class, intent).setup();
        ForumThreadListActivity activity = controller.get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.activity_forumdetail_listview)).getRefreshableView();
        TextView title = null;
        // Up to 150 rounds of a 20 ms sleep plus a looper idle, about 3 s, so network callbacks
        // posted to the main looper can run; it stops at the first row with a title view, and
        // title stays null if none appears.
        for (int i = 0; i < 150 && title == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            for (int j = 0; j < list.getChildCount() && title == null; j++) {
                title = list.getChildAt(j).findViewById(R.id.comment_thread_title_textview);
            }
        }
        RunningApp.saveScreen(activity, "forum-thread-list");

        assertTrue(list.getHeight() > 0);
        // The first row found must show the first thread of the answer.
        assertEquals("How to plan the year", title.getText().toString());
        assertTrue(title.getHeight() > 0 && title.getBottom() > 0);
        TextView create = activity.findViewById(R.id.activity_forumdetail_createthread);
        assertEquals(View.VISIBLE, create.getVisibility());
        assertTrue(create.getWidth() > 0 && create.getText().length() > 0);

        // the search bar above the rows opens the search panel with the words searched before
        RunningApp.forgetClicks();
        activity.findViewById(R.id.show_search_rootlayout).performClick();
        // 30 rounds of a 20 ms sleep and 50 ms of looper time let the search panel finish opening.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        View panel = activity.findViewById(R.id.activity_forumdetail_searchlayout);
        assertTrue(panel.isShown());
        // The first history row's name must show the saved word.
        TextView word = ((ListView) panel.findViewById(R.id.forumsearch_searchhis)).getChildAt(0).findViewById(R.id.tvName);
        assertEquals("真题", word.getText().toString());
        assertTrue(word.getHeight() > 0 && word.getWidth() > 0);
        RunningApp.saveScreen(activity, "forum-search-history");
    }

    @Test
    public void theThreadsShowWhenTheAdGatewayFails() throws Exception {
        // a failed ad request leaves the page without ads, not without its threads
        adAnswer = new MockResponse().setResponseCode(500);
        theThreadsShowAsRows();
    }
}
