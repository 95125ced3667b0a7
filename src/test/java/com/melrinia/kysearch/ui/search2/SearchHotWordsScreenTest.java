package com.melrinia.kysearch.ui.search2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.daldaza.http.Http;
import com.garrora.melrinia.QzLocalServer;
import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.adapter.HomeTabPagerAdapter;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.ui.activity.HomeTabActivity;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.melrinia.kysearch.R;
import com.melrinia.kysearch.db.GlobalSearchHisWordOperate;
import com.melrinia.kysearch.model.GlobalSearchHisWord;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.net.HttpCookie;
import java.time.Duration;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/** Tab 0's search bar before a word is typed: the server's hot words, schools and majors, and the words searched before. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class SearchHotWordsScreenTest {
    private QzLocalServer local;
    private ActivityController<HomeTabActivity> home;
    private ActivityController<GlobalNewSearchActivity> search;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @After
    public void closeEverything() throws Exception {
        if (search != null) {
            search.pause().stop().destroy();
        }
        if (home != null) {
            home.pause().stop().destroy();
        }
        GlobalSearchHisWordOperate.deleteAll();
        BaseHttpClient.setIsCheckKey(true);
        Http.clearCookies();
        local.close();
        RunningApp.forgetRouter();
    }

    @Test
    public void theHotWordsSchoolsMajorsAndHistoryShow() throws Exception {
        local = new QzLocalServer(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getRequestUrl().encodedPath().endsWith("/api-cpp/search/hot")) {
                    return new MockResponse().setBody("{\"status\":200,\"result\":{\"searchWord\":[{\"text\":\"考研数学\"}],"
                            + "\"searchSchool\":[{\"school_id\":\"1\",\"school_name\":\"清华大学\"}],"
                            + "\"searchMajor\":[{\"major_id\":\"0812\",\"major_name\":\"计算机科学与技术\"}]}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        BaseHttpClient.setIsCheckKey(false);
        ILoginService login = ArouterTurn.getLoginService();
        long now = System.currentTimeMillis() / 1000;
        login.setTreatyLocalTime(now);
        login.setTreatyServerTime(now);
        Http.addCookie(new HttpCookie(UrlConfig.fdxAuthKey, "1"));
        local.pointQzClientsHere(RuntimeEnvironment.getApplication());
        // a word searched before
        GlobalSearchHisWord before = new GlobalSearchHisWord();
        before.setHisword("英语二");
        GlobalSearchHisWordOperate.saveSearchHisWord(before);

        Application app = RuntimeEnvironment.getApplication();
        home = Robolectric.buildActivity(HomeTabActivity.class).setup();
        ViewPager2 pager = home.get().findViewById(com.garrora.melrinia.R.id.home_tab_viewpager);
        shadowOf(Looper.getMainLooper()).idle();
        ((HomeTabPagerAdapter) pager.getAdapter()).getFragmentInPosition(0).requireView()
                .findViewById(com.example.qzplatformhome.R.id.imageSearch).performClick();
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
            Thread.sleep(50);
        }
        assertEquals(GlobalNewSearchActivity.class.getName(), started.getComponent().getClassName());
        search = Robolectric.buildActivity(GlobalNewSearchActivity.class, started).setup();
        GlobalNewSearchActivity screen = search.get();
        View hot = screen.findViewById(R.id.l1_search);
        for (int i = 0; i < 100 && shown(hot, "计算机科学与技术") == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        RunningApp.saveScreen(screen, "search-hot-words");
        for (String text : new String[]{"考研数学", "清华大学", "计算机科学与技术", "英语二"}) {
            TextView shownText = shown(hot, text);
            assertNotNull(text, shownText);
            assertTrue(text, shownText.getHeight() > 0 && shownText.getWidth() > 0);
        }
    }

    /** A laid-out TextView under root that shows this text, or null. */
    private static TextView shown(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.getHeight() > 0) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
