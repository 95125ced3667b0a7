package com.melrinia.kylearn.ui.ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldaza.http.Http;
import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kylearn.R;
import com.melrinia.kylearn.ui.studyroomlist.StudyRoomHomeActivity;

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
import org.robolectric.annotation.GraphicsMode;

import java.net.HttpCookie;
import java.time.Duration;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The study-room rankings as a user reaches them: the study room home (opened from the learning
 * centre) shows the user's card once the server answers, its ranking button opens the rankings,
 * whose total page draws the server's rows under the user's own line.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StudyRoomRankingScreenTest {
    private final MockWebServer server = new MockWebServer();
    private ActivityController<? extends Activity> home;
    private ActivityController<? extends Activity> ranking;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/studyroom/index/recommendlist")) {
                    return new MockResponse().setBody("{\"errcode\":\"0\",\"res\":{\"learnlist\":[],"
                            + "\"uinfo\":{\"uid\":\"7\",\"uname\":\"小明\",\"timers_str\":\"今日自习2小时\"}}}");
                }
                if (request.getPath().startsWith("/studyroom/ranking/list")) {
                    return new MockResponse().setBody("{\"errcode\":\"0\",\"res\":{\"page\":1,\"total\":2,"
                            + "\"uinfo\":{\"uid\":\"7\",\"uname\":\"小明\",\"ranking\":5,\"schname\":\"北大\",\"spename\":\"数学\",\"timers_format\":\"10小时\"},"
                            + "\"rlist\":[{\"uid\":\"1\",\"uname\":\"学霸A\",\"ranking\":1,\"schname\":\"清华\",\"spename\":\"物理\",\"timers_format\":\"30小时\",\"online_tag\":1},"
                            + "{\"uid\":\"2\",\"uname\":\"学霸B\",\"ranking\":4,\"schname\":\"复旦\",\"spename\":\"化学\",\"timers_format\":\"20小时\"}]}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        String local = server.getHostName() + ":" + server.getPort();
        BaseUrlConstant.setBaseDomain("http", local);
        BaseHttpClient.setIsCheckKey(false);
    }

    @After
    public void tearDown() throws Exception {
        if (ranking != null) {
            ranking.pause().stop().destroy();
        }
        if (home != null) {
            home.pause().stop().destroy();
        }
        BaseHttpClient.setIsCheckKey(true);
        Http.clearCookies();
        BaseUrlConstant.setBaseDomain("https", "mapi.service.example");
        server.shutdown();
        RunningApp.forgetRouter();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void theTotalRankingDrawsTheServersRows() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        ArouterTurn.getLoginService().setTreatyLocalTime(now);
        ArouterTurn.getLoginService().setTreatyServerTime(now);
        Http.addCookie(new HttpCookie(UrlConfig.fdxAuthKey, "1"));
        home = Robolectric.buildActivity(StudyRoomHomeActivity.class).setup();
        Activity roomHome = home.get();
        View myCard = roomHome.findViewById(R.id.kylearn_studyroomlist_mylayout);
        waitFor(myCard::isShown);

        roomHome.findViewById(R.id.kylearn_studyroomlist_myrank).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StudyRoomRankingActivity.class.getName(), next.getComponent().getClassName());
        ranking = Robolectric.buildActivity(StudyRoomRankingActivity.class, next).setup();
        Activity rankings = ranking.get();
        RecyclerView list = rankings.findViewById(R.id.studyroom_ranking_list);
        waitFor(() -> list.getChildCount() > 1 && list.getChildAt(0).getHeight() > 0);
        RunningApp.saveScreen(rankings, "learn-studyroom-ranking");

        View first = list.getChildAt(0);
        TextView name = first.findViewById(R.id.kylearn_studyroom_name);
        assertEquals("学霸A", name.getText().toString());
        assertTrue(name.isShown() && name.getHeight() > 0);
        TextView myName = first.findViewById(R.id.kylearn_studyroom_rank_myname);
        assertEquals("小明", myName.getText().toString());
        assertTrue(myName.isShown() && myName.getHeight() > 0);
        // the user's own line is on the first row only: the next row holds no space for it
        assertTrue(list.getChildAt(1).getHeight() < first.getHeight());
    }
}
