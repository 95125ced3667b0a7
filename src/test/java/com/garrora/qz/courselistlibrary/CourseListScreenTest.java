package com.garrora.qz.courselistlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.daldaza.http.Http;
import com.garrora.melrinia.QzLocalServer;
import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.ui.activity.HomeTabActivity;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.melrinia.kylearn.Constant;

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
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The qz course list, opened by the route of the learning centre's "全部课程" (ArouterTurn.goMyCourse):
 * its company tabs and each tab's course groups come from the local server through the qz environment
 * prefix, and are drawn; the featured group's "全部课程" opens all courses (the first year's categories,
 * their subjects and course groups) and the open classes' "查看更多" the free open classes, each from
 * the server's answer. A pay page opens in the qz web view under its title bar. The learning centre
 * (tab 3) asks the same server for my live courses (kylearn Constant.INTERFACE_URL_GET_MYLIVECOURSE),
 * which head that link; the server has none, as the centre's rows can't be bound yet (their header
 * layout is empty).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CourseListScreenTest {
    private final List<String> paths = new CopyOnWriteArrayList<>();
    private final String liveCourses = Constant.INTERFACE_URL_GET_MYLIVECOURSE;
    private QzLocalServer local;
    private ActivityController<HomeTabActivity> home;
    private ActivityController<CourseListActivity> courses;
    private ActivityController<AllPublicCourseActivity> all;
    private ActivityController<FreePublicCourseActivity> free;
    private ActivityController<QzWebViewActivity> web;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @Before
    public void localServer() throws Exception {
        local = new QzLocalServer(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                paths.add(path);
                if (path.equals("/course/index/studyCenterV2")) {
                    return new MockResponse().setBody("{\"errcode\":\"0\",\"state\":\"0\",\"res\":{}}");
                }
                if (path.endsWith("/api-shop/common/config/company")) {
                    return new MockResponse().setBody("{\"status\":\"200\",\"result\":[{\"id\":3,\"name\":\"考研\"},{\"id\":5,\"name\":\"专升本\"}]}");
                }
                if (path.endsWith("/api-shop/app/ky-goods")) {
                    return new MockResponse().setBody("{\"status\":200,\"message\":\"\",\"result\":[{\"type\":\"feature_courses\","
                            + "\"order\":1,\"group_name\":\"精品课程\",\"data\":[{\"goods_id\":\"11\",\"goods_name\":\"数学全程班\","
                            + "\"goods_desc\":\"基础到冲刺\",\"price\":\"1999\",\"goods_number\":30,\"goods_type\":1,\"user_buy_flag\":false,"
                            + "\"subject\":[{\"id\":\"2\",\"name\":\"数学\"}],\"teacher\":[{\"id\":7,\"name\":\"王老师\"}]}]},"
                            + "{\"type\":\"open_courses\",\"order\":2,\"group_name\":\"公开课\",\"data\":[]}]}");
                }
                if (path.endsWith("/api-shop/app/ky-goods-cate")) {
                    return new MockResponse().setBody("{\"status\":200,\"message\":\"\",\"result\":{\"year\":[{\"id\":\"2027\",\"name\":\"27考研\"}],"
                            + "\"category\":[{\"name\":\"公共课\",\"value\":\"common\",\"subject\":[{\"id\":\"2\",\"name\":\"数学\"},{\"id\":\"3\",\"name\":\"英语\"}]}]}}");
                }
                if (path.endsWith("/api-shop/app/ky-goods-list")) {
                    return new MockResponse().setBody("{\"status\":200,\"message\":\"\",\"result\":[{\"group_name\":\"数学精讲\",\"data\":[{\"goods_id\":\"31\","
                            + "\"goods_name\":\"数学强化班\",\"goods_desc\":\"强化到冲刺\",\"price\":\"999\",\"goods_number\":20,\"goods_type\":2}]}]}");
                }
                if (path.endsWith("/hd/qingzhou/ky_activity/search_by_type")) {
                    return new MockResponse().setBody("{\"status\":200,\"message\":\"\",\"result\":{\"page\":1,\"tatal\":1,\"item\":[{\"id\":21,"
                            + "\"title\":\"考研数学公开课\",\"subtitle\":\"一小时讲透极限\",\"subject_cn\":\"数学\",\"price\":\"0\",\"buy_num\":120,"
                            + "\"buy_limit\":500,\"course_public\":{\"id\":3,\"start_time\":4102444800,\"end_time\":4102448400}}]}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        BaseUrlConstant.setXuetangApiDomain("https", "localhost:" + local.server.getPort());
        Constant.INTERFACE_URL_GET_MYLIVECOURSE = local.server.url("/course/live/lists").toString();
        BaseHttpClient.setIsCheckKey(false);
        ILoginService login = ArouterTurn.getLoginService();
        long now = System.currentTimeMillis() / 1000;
        login.setTreatyLocalTime(now);
        login.setTreatyServerTime(now);
        // signed in, as a sign-in leaves the session cookie (AppStartTest)
        Http.addCookie(new HttpCookie(UrlConfig.fdxAuthKey, "1"));
        local.pointQzClientsHere(RuntimeEnvironment.getApplication());
    }

    @After
    public void closeEverything() throws Exception {
        if (courses != null) {
            courses.pause().stop().destroy();
        }
        if (all != null) {
            all.pause().stop().destroy();
        }
        if (free != null) {
            free.pause().stop().destroy();
        }
        if (web != null) {
            web.pause().stop().destroy();
        }
        if (home != null) {
            home.pause().stop().destroy();
        }
        BaseHttpClient.setIsCheckKey(true);
        Http.clearCookies();
        BaseUrlConstant.setXuetangApiDomain("https", "xapi.cloud.example");
        Constant.INTERFACE_URL_GET_MYLIVECOURSE = liveCourses;
        local.close();
        RunningApp.forgetRouter();
    }

    @Test
    public void theListShowsTheCompaniesOfTheServerAsTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        home = Robolectric.buildActivity(HomeTabActivity.class).setup();
        for (int i = 0; i < 100 && !paths.contains("/course/live/lists"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(paths.toString(), paths.contains("/course/live/lists"));
        ArouterTurn.goMyCourse("");
        Intent started = nextStarted(app);
        assertEquals(CourseListActivity.class.getName(), started.getComponent().getClassName());

        courses = Robolectric.buildActivity(CourseListActivity.class, started).setup();
        LinearLayout tabs = courses.get().findViewById(R.id.llHeaderTab);
        TextView title = null;
        for (int i = 0; i < 150 && title == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            title = visibleText(courses.get().getWindow().getDecorView(), "数学全程班");
        }
        assertTrue(paths.toString(), paths.stream().anyMatch(p -> p.endsWith("/api-shop/common/config/company")));
        assertEquals(2, tabs.getChildCount());
        assertEquals("考研", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("专升本", ((TextView) tabs.getChildAt(1)).getText().toString());
        RunningApp.saveScreen(courses.get(), "course_list");
        assertNotNull(paths.toString(), title);
        assertTrue(tabs.getChildAt(0).getHeight() > 0);
        assertTrue(title.getHeight() > 0);

        // the featured group's "全部课程" opens all courses: the first year's categories, each with its subjects and groups
        TextView more = courses.get().findViewById(R.id.tvMore);
        assertEquals("全部课程", more.getText().toString());
        more.performClick();
        all = Robolectric.buildActivity(AllPublicCourseActivity.class, nextStarted(app)).setup();
        TextView course = null;
        for (int i = 0; i < 150 && course == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            course = visibleText(all.get().getWindow().getDecorView(), "数学强化班");
        }
        RunningApp.saveScreen(all.get(), "qz-all-courses");
        assertNotNull(paths.toString(), course);
        assertNotNull(visibleText(all.get().getWindow().getDecorView(), "数学精讲"));
        assertNotNull(visibleText(all.get().getWindow().getDecorView(), "英语"));

        // the open classes' "查看更多" opens the free open classes, listed from the server
        RunningApp.forgetClicks();
        visibleText(courses.get().getWindow().getDecorView(), "查看更多").performClick();
        free = Robolectric.buildActivity(FreePublicCourseActivity.class, nextStarted(app)).setup();
        TextView detail = null;
        for (int i = 0; i < 150 && detail == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            detail = visibleText(free.get().getWindow().getDecorView(), "一小时讲透极限");
        }
        RunningApp.saveScreen(free.get(), "qz-free-courses");
        assertNotNull(paths.toString(), detail);
        assertNotNull(visibleText(free.get().getWindow().getDecorView(), "免费报名"));
    }

    @Test
    public void aPayPageOpensInTheQzWebViewUnderItsTitleBar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        home = Robolectric.buildActivity(HomeTabActivity.class).setup();
        String page = local.server.url("/order/pay?goods_id=11").toString();
        ArouterTurn.gotoQzWebViewActivity(home.get(), page);
        Intent started = nextStarted(app);
        assertEquals(QzWebViewActivity.class.getName(), started.getComponent().getClassName());

        web = Robolectric.buildActivity(QzWebViewActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        RunningApp.saveScreen(web.get(), "qz-webview");
        WebView content = web.get().findViewById(R.id.cwvContent);
        assertEquals(page, shadowOf(content).getLastLoadedUrl());
        // the page gets the height below the title bar (Robolectric's web view itself measures no size)
        assertTrue(((View) content.getParent()).getHeight() > 400);
        assertEquals(View.GONE, web.get().findViewById(R.id.tvErrorTip).getVisibility());
        // an order page gets the reload control in its title bar
        assertTrue(web.get().findViewById(R.id.ivRefresh).isShown());
    }

    /** The shown text view with that text, laid out, or null. */
    private static TextView visibleText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.getHeight() > 0) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = visibleText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Routes run ARouter's interceptors on its own threads before the start reaches the main thread. */
    private static Intent nextStarted(Application app) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(50);
        }
        assertNotNull("no screen was started", null);
        return null;
    }
}
