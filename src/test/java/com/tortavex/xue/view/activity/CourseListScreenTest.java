package com.tortavex.xue.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldaza.http.Http;
import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.ui.activity.HomeTabActivity;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.tortavex.xue.R;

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
 * Bangxue's course list, opened by its link from the main screen: the local server's banner, tab
 * and lessons draw under the title bar, the first lesson row with its name and price.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class CourseListScreenTest {
    private final MockWebServer server = new MockWebServer();
    private ActivityController<HomeTabActivity> home;
    private ActivityController<CourseListActivity> controller;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/course/list?year=2027")) {
                    return new MockResponse().setBody("{\"res\":{\"title\":\"2027考研课程\","
                            + "\"tab\":[{\"type\":\"1\",\"name\":\"数学\"},{\"type\":\"2\",\"name\":\"英语\"}],"
                            + "\"list\":[{\"id\":1,\"name\":\"高数强化班\",\"subtitle\":\"30讲\",\"price\":\"99\",\"oprice\":\"199\","
                            + "\"unums\":\"20\",\"type\":\"1\",\"ltype\":1},{\"id\":2,\"name\":\"阅读精讲\",\"price\":\"59\",\"type\":\"2\",\"ltype\":1}],"
                            + "\"banner\":[{\"pic\":\"" + server.url("/b.png") + "\",\"url\":\"\"}]}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        String local = server.getHostName() + ":" + server.getPort();
        BaseUrlConstant.setBaseDomain("http", local);
        BaseUrlConstant.setXuetangApiDomain("http", local);
        BaseHttpClient.setIsCheckKey(false);
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (home != null) {
            home.pause().stop().destroy();
        }
        BaseHttpClient.setIsCheckKey(true);
        Http.clearCookies();
        BaseUrlConstant.setBaseDomain("https", "mapi.service.example");
        BaseUrlConstant.setXuetangApiDomain("https", "xapi.cloud.example");
        server.shutdown();
        RunningApp.forgetRouter();
    }

    @Test
    public void theLessonListLinkDrawsTheBannerTabsAndLessonRows() throws Exception {
        ILoginService login = ArouterTurn.getLoginService();
        long now = System.currentTimeMillis() / 1000;
        login.setTreatyLocalTime(now);
        login.setTreatyServerTime(now);
        Http.addCookie(new HttpCookie(UrlConfig.fdxAuthKey, "1"));
        home = Robolectric.buildActivity(HomeTabActivity.class).setup();
        ArouterTurn.getAppService().analysisUrl(home.get(), "bangxue://?act=lessonlist&year=2027");
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(CourseListActivity.class.getName(), next.getComponent().getClassName());

        controller = Robolectric.buildActivity(CourseListActivity.class, next).setup();
        CourseListActivity list = controller.get();
        RecyclerView lessons = null;
        for (int i = 0; i < 100 && (lessons == null || lessons.getChildCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            lessons = list.findViewById(R.id.course_list_content_recycler);
        }
        RunningApp.saveScreen(list, "bangxue-course-list");

        assertTrue(list.findViewById(R.id.course_list_banner).getHeight() > 0);
        assertTrue("list " + lessons.getHeight(), lessons.getHeight() > 200);
        View row = lessons.getChildAt(0);
        assertTrue(row.getHeight() > 0);
        assertEquals("高数强化班", ((TextView) row.findViewById(R.id.course_lesson_item_title)).getText().toString());
        assertTrue(row.findViewById(R.id.course_lesson_item_price).getWidth() > 0);
    }
}
