/*
 * Drives the home screen's learning-centre tab against a local MockWebServer and checks what the
 * server's answers draw on screen. setUp starts the server with a dispatcher that answers three
 * paths by prefix, then points the app's static base domains and the live-course URL at it;
 * tearDown destroys the activities and puts those statics back. Each test fakes a signed-in
 * session, builds HomeTabActivity, moves the pager to page 3, and polls with short real sleeps and
 * main-looper idles until the answer has been drawn. The first test then follows the study-room
 * click into StudyRoomHomeActivity, built by hand from the intent that the click started.
 */
package com.melrinia.kylearn.ui.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.daldaza.http.Http;
import com.garrora.melrinia.R;
import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.ui.activity.HomeTabActivity;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.melrinia.kylearn.Constant;
import com.melrinia.kylearn.ui.studyroomlist.StudyRoomHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
 * Tab 3, the learning centre: the study centre's answer from the local server draws its tools row
 * and the study room block under the word card, each with its text; the timed study room opens the
 * study room home, whose rooms and user card draw from the server's answer. The user's live courses
 * (Constant.INTERFACE_URL_GET_MYLIVECOURSE) draw as rows of their own block.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class LearnCenterScreenTest {
    /**
     * A fresh server per test, because JUnit builds a new instance of the class for each test; it
     * is shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    private ActivityController<HomeTabActivity> controller;
    /**
     * The study room home started from the learning centre; only the first test sets it, and
     * tearDown destroys it before the home activity.
     */
    private ActivityController<? extends Activity> rooms;
    /**
     * Not final: the dispatcher reads this field each time a request arrives, so a test that
     * reassigns it before building the activity changes the study-centre answer. The default holds
     * two tool icons and the timed study room, and the first test expects that room's countstr,
     * not its count, as the text.
     */
    private String studyCentre = "{\"errcode\":\"0\",\"res\":{\"icon\":["
            + "{\"eid\":\"1\",\"icon_name\":\"背单词\",\"app_url\":\"melrinia://?act=learn_words\"},"
            + "{\"eid\":\"2\",\"icon_name\":\"今日任务\",\"app_url\":\"melrinia://?act=today_task_index\"}],"
            + "\"time_room_info\":{\"name\":\"计时自习\",\"count\":12,\"countstr\":\"12人正在自习\"}}}";

    /**
     * Resets the router once before any test of this class; tearDown resets it again after each
     * test.
     */
    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @Before
    public void setUp() throws Exception {
        // Answers by path prefix, so query strings don't matter; any other path gets a 404.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/course/index/studyCenterV2")) {
                    return new MockResponse().setBody(studyCentre);
                }
                if (request.getPath().startsWith("/course/live/lists")) {
                    // Seconds, not milliseconds: the course starts an hour from now and ends two
                    // hours after that. For example, now = 1,000,000 s gives start 1,003,600 and
                    // end 1,010,800, so the course is still upcoming, which matches its statename.
                    long start = System.currentTimeMillis() / 1000 + 3600;
                    return new MockResponse().setBody("{\"errcode\":\"0\",\"res\":[{\"id\":5,\"course_id\":9,"
                            + "\"name\":\"数学强化直播课\",\"start_strtotime\":" + start + ",\"end_strtotime\":" + (start + 7200)
                            + ",\"starttime\":\"19:00-21:00\",\"statename\":\"即将开课\",\"teacher\":[{\"name\":\"王老师\"}],"
                            + "\"subject\":[{\"name\":\"数学\"}]}]}");
                }
                if (request.getPath().startsWith("/studyroom/index/index")) {
                    return new MockResponse().setBody("{\"errcode\":\"0\",\"res\":{\"page\":1,\"total\":1,"
                            + "\"uinfo\":{\"uname\":\"小明\",\"timers_str\":\"今日自习2小时\"},\"flist\":[],"
                            + "\"hlist\":[{\"sid\":\"3\",\"stname\":\"晨读自习室\",\"uname\":\"学长D\",\"count_str\":\"8人在学\"}]}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // host:port without a scheme, because the domain setters take the scheme separately; the
        // live-course constant needs the full URL.
        String local = server.getHostName() + ":" + server.getPort();
        BaseUrlConstant.setBaseDomain("http", local);
        BaseUrlConstant.setXuetangApiDomain("http", local);
        // This URL is a plain static field and does not follow the base domain, so it has to be
        // set on its own.
        Constant.INTERFACE_URL_GET_MYLIVECOURSE = "http://" + local + "/course/live/lists";
        // Switched off for the test and switched back on in tearDown.
        BaseHttpClient.setIsCheckKey(false);
    }

    @After
    public void tearDown() throws Exception {
        // The study room home was started from the home activity, so it is torn down first.
        if (rooms != null) {
            rooms.pause().stop().destroy();
        }
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // These settings are static and outlive this test instance; they are restored here so that
        // later tests don't point at a stopped server.
        BaseHttpClient.setIsCheckKey(true);
        Http.clearCookies();
        BaseUrlConstant.setBaseDomain("https", "mapi.service.example");
        BaseUrlConstant.setXuetangApiDomain("https", "xapi.cloud.example");
        Constant.INTERFACE_URL_GET_MYLIVECOURSE = "https://api.example/course/live/lists";
        server.shutdown();
        RunningApp.forgetRouter();
    }

    @Test
    public void theStudyCentreDrawsItsToolsAndStudyRoomRows() throws Exception {
        // Local and server times are set to the same second, and a cookie named by
        // UrlConfig.fdxAuthKey is added, all before the activity is built, so its first requests
        // already see them.
        ILoginService login = ArouterTurn.getLoginService();
        long now = System.currentTimeMillis() / 1000;
        login.setTreatyLocalTime(now);
        login.setTreatyServerTime(now);
        Http.addCookie(new HttpCookie(UrlConfig.fdxAuthKey, "1"));
        controller = Robolectric.buildActivity(HomeTabActivity.class).setup();
        HomeTabActivity home = controller.get();
        ((ViewPager2) home.findViewById(R.id.home_tab_viewpager)).setCurrentItem(3, false);
        // The pager has just been moved to page 3, the learning centre, without animation. Each
        // round sleeps 20 ms of real time so the HTTP thread can answer, then runs 50 ms of the
        // main looper, for at most 100 rounds. The loop stops once the list has two children, the
        // tools row and the study-room block.
        RecyclerView list = null;
        for (int i = 0; i < 100 && (list == null || list.getChildCount() < 2); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            list = home.findViewById(com.melrinia.kylearn.R.id.learn_center_list);
        }
        // The screenshot is saved before the assertions, so it exists even when one of them fails.
        RunningApp.saveScreen(home, "learn-centre");

        // A height over 300 px shows the list was laid out with real content and not collapsed.
        assertTrue("list " + list.getHeight(), list.getHeight() > 300);
        // The list's first row holds the tools RecyclerView; its first item is the first icon of
        // the answer.
        RecyclerView tools = list.getChildAt(0).findViewById(com.melrinia.kylearn.R.id.kylearn_learnhome_toolsview);
        View tool = tools.getChildAt(0);
        assertTrue(tool.getHeight() > 0);
        assertEquals("背单词", ((TextView) tool.findViewById(com.melrinia.kylearn.R.id.kylearn_home_tools_itemtext)).getText().toString());
        // The study-room block shows the countstr of time_room_info. It must also be visible with
        // a height, not merely have its text set.
        TextView room = home.findViewById(com.melrinia.kylearn.R.id.learn_home_learnroom_userinfo);
        assertEquals("12人正在自习", room.getText().toString());
        assertTrue(room.isShown() && room.getHeight() > 0);

        // the timed study room opens the study room home on its timing page, with the user's card
        home.findViewById(com.melrinia.kylearn.R.id.learn_home_learnroom_layout).performClick();
        // Robolectric records started intents without launching them, so the study room home is
        // built by hand from the intent the click started.
        Intent next = RunningApp.nextStarted(StudyRoomHomeActivity.class);
        rooms = Robolectric.buildActivity(StudyRoomHomeActivity.class, next).setup();
        Activity roomHome = rooms.get();
        RecyclerView roomList = null;
        // the list holds its status view until the rooms come, so wait for a room row
        for (int i = 0; i < 100 && (roomList == null || roomList.getChildCount() == 0
                || roomList.getChildAt(0).findViewById(com.melrinia.kylearn.R.id.view_studyroom_item_roomtitle) == null); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            roomList = roomHome.findViewById(com.melrinia.kylearn.R.id.kylearn_studyroomlist_list);
        }
        RunningApp.saveScreen(roomHome, "learn-studyroom-home");
        TextView myName = roomHome.findViewById(com.melrinia.kylearn.R.id.kylearn_studyroomlist_myname);
        // uname comes from the uinfo of the /studyroom/index/index answer.
        assertEquals("小明", myName.getText().toString());
        assertTrue(myName.isShown() && myName.getHeight() > 0);
        View first = roomList.getChildAt(0);
        assertTrue(first.getHeight() > 0);
        // The first room row is the only hlist entry; flist is empty.
        assertEquals("晨读自习室", ((TextView) first.findViewById(com.melrinia.kylearn.R.id.view_studyroom_item_roomtitle)).getText().toString());
    }

    @Test
    public void aLiveRoomInTheAnswerDrawsItsCard() throws Exception {
        // Replaces the answer before the activity exists. This answer has only a live room, with
        // state 1, and no icons or timed room.
        studyCentre = "{\"errcode\":\"0\",\"res\":{\"live_room_info\":{\"state\":1,\"name\":\"直播自习\",\"countstr\":\"5人正在直播\"}}}";
        long now = System.currentTimeMillis() / 1000;
        ArouterTurn.getLoginService().setTreatyLocalTime(now);
        ArouterTurn.getLoginService().setTreatyServerTime(now);
        Http.addCookie(new HttpCookie(UrlConfig.fdxAuthKey, "1"));
        controller = Robolectric.buildActivity(HomeTabActivity.class).setup();
        HomeTabActivity home = controller.get();
        ((ViewPager2) home.findViewById(R.id.home_tab_viewpager)).setCurrentItem(3, false);
        TextView room = null;
        // Stops only once the view is shown, not as soon as it is found.
        for (int i = 0; i < 100 && (room == null || !room.isShown()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            room = home.findViewById(com.melrinia.kylearn.R.id.learn_home_liveroom_userinfo);
        }
        RunningApp.saveScreen(home, "learn-live-room");

        // The countstr of live_room_info.
        assertEquals("5人正在直播", room.getText().toString());
        assertTrue(room.isShown() && room.getHeight() > 0);
    }

    @Test
    public void theLiveCoursesDrawTheirRows() throws Exception {
        // An empty res leaves the study centre with nothing to draw, so the rows awaited below
        // come from the live-course answer.
        studyCentre = "{\"errcode\":\"0\",\"res\":{}}";
        long now = System.currentTimeMillis() / 1000;
        ArouterTurn.getLoginService().setTreatyLocalTime(now);
        ArouterTurn.getLoginService().setTreatyServerTime(now);
        Http.addCookie(new HttpCookie(UrlConfig.fdxAuthKey, "1"));
        controller = Robolectric.buildActivity(HomeTabActivity.class).setup();
        HomeTabActivity home = controller.get();
        ((ViewPager2) home.findViewById(R.id.home_tab_viewpager)).setCurrentItem(3, false);
        RecyclerView courses = null;
        for (int i = 0; i < 100 && (courses == null || courses.getChildCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            courses = home.findViewById(com.melrinia.kylearn.R.id.kylearn_learnhome_toolsview);
        }
        RunningApp.saveScreen(home, "learn-live-courses");

        // The single course of the /course/live/lists answer: the teacher shown is the first entry
        // of its teacher array, and the button shows its statename.
        View first = courses.getChildAt(0);
        assertTrue(first.getHeight() > 0);
        TextView teacher = first.findViewById(com.melrinia.kylearn.R.id.tvCourseTeacheName);
        assertEquals("王老师", teacher.getText().toString());
        assertTrue(teacher.isShown() && teacher.getHeight() > 0);
        assertEquals("即将开课", ((TextView) first.findViewById(com.melrinia.kylearn.R.id.btnCourseLiveIn)).getText().toString());
    }
}
