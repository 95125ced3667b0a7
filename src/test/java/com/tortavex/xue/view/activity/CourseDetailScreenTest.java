package com.tortavex.xue.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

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
 * Bangxue's course detail, opened by its link from the main screen: the local server's course
 * draws under the banner (name, price, class hours) above the bottom bar with its buy button.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class CourseDetailScreenTest {
    private final MockWebServer server = new MockWebServer();
    private ActivityController<HomeTabActivity> home;
    private ActivityController<CourseDetailActivity> controller;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/course/intro?gid=7&ltype=1")) {
                    return new MockResponse().setBody("{\"res\":{\"banner\":[\"" + server.url("/b.png") + "\"],"
                            + "\"info\":{\"name\":\"高数强化班\",\"subtitle\":\"30讲精讲\",\"price\":\"99\",\"oprice\":\"199\","
                            + "\"unums\":\"20\",\"classhour\":\"30\",\"starttime\":1790000000,\"endtime\":1800000000},"
                            + "\"h5url\":\"\",\"submiturl\":\"bangxue://?act=lessonlist&year=2027\"}}");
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
    public void theCourseLinkDrawsTheCourseAndItsBuyBar() throws Exception {
        ILoginService login = ArouterTurn.getLoginService();
        long now = System.currentTimeMillis() / 1000;
        login.setTreatyLocalTime(now);
        login.setTreatyServerTime(now);
        Http.addCookie(new HttpCookie(UrlConfig.fdxAuthKey, "1"));
        home = Robolectric.buildActivity(HomeTabActivity.class).setup();
        ArouterTurn.getAppService().analysisUrl(home.get(), "bangxue://?act=lessoninfo&gid=7&ltype=1");
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());

        controller = Robolectric.buildActivity(CourseDetailActivity.class, next).setup();
        CourseDetailActivity detail = controller.get();
        TextView title = detail.findViewById(R.id.course_detail_title);
        for (int i = 0; i < 100 && title.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RunningApp.saveScreen(detail, "bangxue-course-detail");

        assertEquals("高数强化班", title.getText().toString());
        assertTrue("title " + title.getHeight(), title.getHeight() > 0);
        TextView price = detail.findViewById(R.id.course_detail_price);
        assertEquals("¥99", price.getText().toString());
        assertTrue(price.getWidth() > 0);
        assertTrue(detail.findViewById(R.id.course_detail_banner).getHeight() > 0);
        TextView buy = detail.findViewById(R.id.course_detail_buy);
        assertTrue(buy.getWidth() > 0 && buy.getText().length() > 0);
    }
}
