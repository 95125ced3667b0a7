/*
 * Drives the GLO live room end to end against a local mock server. localServers answers the course
 * list, teacher courses, attention list, head image and encrypted live configuration, points the
 * kmf domain and the GLO live base URL at that server, and seeds the auth cookie and the treaty
 * times. closeEverything destroys the screens and puts these settings back. openRoom signs a user
 * in and follows the qz link until the room activity starts, and idleUntil pumps the main looper
 * while background requests finish. The liveClosed flag, read by the dispatcher, turns the
 * configuration answer into an error.
 */
package com.dorlerio.kmf.servicegrouplibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.daldaza.http.Http;
import com.dorlerio.kmf.AESCrypt;
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs;
import com.dorlerio.kmf.servicegrouplibrary.R;
import com.garrora.glo.live.Configs;
import com.garrora.melrinia.QzLocalServer;
import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.ui.activity.HomeTabActivity;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kylogin.model.UserBasicInfoModel;
import com.melrinia.kyucenter.SignedInScreens;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpCookie;
import java.time.Duration;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The GLO live room of an open class, entered by the qz glo_live link (type 1): the kmf server's open
 * class (platform 7, the GLO room's keys) opens the room, whose video frame, top bar with the class's
 * title, discussion tabs, chat list and input tip draw once the live service's configuration answers;
 * a live service that answers an error is reported as the room says, and the room closes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class GLOLiveRoomScreenTest {
    /**
     * This is read when the test object is built, before localServers replaces the base URL, so
     * closeEverything can restore the shared value.
     */
    private final String liveBase = Configs.GLO_LIVE_BASE_URL;
    private QzLocalServer local;
    private ActivityController<HomeTabActivity> home;
    private ActivityController<GLOLiveVideoActivity> room;
    /**
     * It is volatile because the mock server's dispatcher reads it while the test thread sets it.
     */
    private volatile boolean liveClosed;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        // Resets the router state held by RunningApp once, before any test of this class runs.
        RunningApp.forgetRouter();
    }

    @Before
    public void localServers() throws Exception {
        // Empties SignedInScreens' service-group store so each test starts without one.
        SignedInScreens.forgetServiceGroupStore();
        local = new QzLocalServer(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                // Only the id 88 that openRoom's link carries is answered; the class_id c88 in
                // platform_params is the one the configuration branch below requires.
                if (path.endsWith("/yunying/course-public/list") && "88".equals(request.getRequestUrl().queryParameter("ids"))) {
                    return new MockResponse().setBody("{\"status\":200,\"result\":{\"item\":[{\"id\":\"88\",\"title\":\"托福听力公开课\",\"site\":4,"
                            + "\"platform\":7,\"platform_params\":{\"app_key\":\"ak1\",\"class_id\":\"c88\",\"role\":\"2\",\"live_type\":\"1\",\"course_type\":\"1\"},"
                            + "\"all_teachers\":[{\"id\":1,\"teacher_id\":7,\"name\":\"王老师\",\"introduce\":\"十年托福听力教学\",\"tags\":[\"托福\",\"听力\"],"
                            + "\"head_pic\":\"" + local.server.url("/head.png") + "\"}]}]}}");
                }
                // Teacher 7 is the teacher_id in the course's all_teachers, so the introduction
                // pages' course list, first entry 托福听力冲刺, comes from here.
                if (path.endsWith("/yunying/course-public/close/teacher-ke") && "7".equals(request.getRequestUrl().queryParameter("teacher_id"))) {
                    return new MockResponse().setBody("{\"status\":200,\"result\":[{\"id\":3,\"name\":\"托福听力冲刺\",\"begintime\":\"1800000000\",\"endtime\":\"1800003600\"},{\"id\":4,\"name\":\"托福阅读精讲\",\"begintime\":\"1800100000\",\"endtime\":\"1800103600\"},{\"id\":5,\"name\":\"托福写作\",\"begintime\":\"1800200000\",\"endtime\":\"1800203600\"}]}");
                }
                if (path.endsWith("/yunying/teacher/attention")) {
                    return new MockResponse().setBody("{\"status\":200,\"result\":{\"teacher_ids\":[]}}");
                }
                // A real PNG is served, read from the module's resources relative to the working
                // directory; a read failure is rewrapped as IllegalStateException because dispatch
                // declares no checked exception.
                if (path.equals("/head.png")) {
                    try {
                        return new MockResponse().setBody(new okio.Buffer().write(java.nio.file.Files.readAllBytes(
                                java.nio.file.Paths.get("../src/main/res/mipmap-xhdpi/xuetang_avatar_defalt.png"))));
                    } catch (java.io.IOException e) {
                        throw new IllegalStateException(e);
                    }
                }
                // The live configuration is requested with classId c88. While liveClosed is set it
                // answers status 500, and the error test expects that to end in a toast and a
                // finishing room.
                if (path.equals("/live/conf/pull") && "c88".equals(request.getRequestUrl().queryParameter("classId"))) {
                    if (liveClosed) {
                        return new MockResponse().setBody("{\"status\":500,\"message\":\"closed\"}");
                    }
                    try {
                        // The result field carries the configuration JSON encrypted with
                        // AESCrypt.encryptContent, whose checked exception is rewrapped below in
                        // the same way as the file read above.
                        return new MockResponse().setBody("{\"status\":200,\"message\":\"ok\",\"result\":\"" + AESCrypt.encryptContent(
                                "{\"appInfo\":{\"appId\":\"a1\",\"ak\":\"k1\"},\"rockInfo\":{\"psId\":\"ps1\",\"psPwd\":\"pw1\"},"
                                + "\"liveInfo\":{\"channelName\":\"ch88\",\"nickName\":\"小明\",\"userId\":\"1024\",\"taskId\":\"88\","
                                + "\"roomList\":[{\"room_id\":\"1024\"}]}}") + "\"}");
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }
                // Any other request gets 404.
                return new MockResponse().setResponseCode(404);
            }
        });
        // Points the kmf domain at the mock server's port with the https scheme; closeEverything
        // restores the default host.
        BaseUrlConstant.setKmfDomain("https", "localhost:" + local.server.getPort());
        ADConfigs.setTestBeatEnvironment("online");
        Configs.GLO_LIVE_BASE_URL = local.server.url("/").toString();
        // This is switched off here and back on in closeEverything.
        BaseHttpClient.setIsCheckKey(false);
        // The value is in seconds since the epoch, and both treaty times get the same value.
        long now = System.currentTimeMillis() / 1000;
        ArouterTurn.getLoginService().setTreatyLocalTime(now);
        ArouterTurn.getLoginService().setTreatyServerTime(now);
        // Adds the auth cookie under UrlConfig.fdxAuthKey; closeEverything clears all cookies.
        Http.addCookie(new HttpCookie(UrlConfig.fdxAuthKey, "1"));
    }

    @After
    public void closeEverything() throws Exception {
        // The room is destroyed before home, and either may still be null when a test failed
        // before opening it.
        for (ActivityController<?> controller : new ActivityController<?>[]{room, home}) {
            if (controller != null) {
                controller.pause().stop().destroy();
            }
        }
        SignedInScreens.signOut();
        BaseHttpClient.setIsCheckKey(true);
        Http.clearCookies();
        BaseUrlConstant.setKmfDomain("https", "api.service.example");
        ADConfigs.setTestBeatEnvironment("online");
        Configs.GLO_LIVE_BASE_URL = liveBase;
        // The server closes only after the screens are destroyed, and the router is reset last, as
        // in routerNotYetStarted.
        local.close();
        RunningApp.forgetRouter();
    }

    /** The signed-in user (as the login stores it) follows the glo_live link of class 88 into its room. */
    private GLOLiveVideoActivity openRoom() throws Exception {
        home = Robolectric.buildActivity(HomeTabActivity.class).setup();
        UserBasicInfoModel user = new UserBasicInfoModel();
        user.dxs_user_id = "1024";
        user.uid = "11";
        user.uname = "小明";
        SignedInScreens.signIn(user);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The link's class_id 88 is the ids value that the course-list branch answers.
        ArouterTurn.getAppService().analysisUrl(home.get(), "qz100://?act=glo_live&class_id=88&type=1");
        Intent started = null;
        // Polls for up to 150 rounds. Each round sleeps 20 ms of real time so request threads can
        // run, then advances the main looper by 50 ms. If no activity starts, started stays null
        // and the next line throws.
        for (int i = 0; i < 150 && started == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(GLOLiveVideoActivity.class.getName(), started.getComponent().getClassName());
        // The room is built from the very intent the app started, so it gets the extras the link
        // produced.
        room = Robolectric.buildActivity(GLOLiveVideoActivity.class, started).setup();
        return room.get();
    }

    /**
     * Uses the same pump as openRoom, for up to 150 rounds or until done is true. It returns
     * quietly on timeout and leaves the caller's assertions to fail.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void theGloLiveLinkOpensTheRoomWithItsVideoChatAndInput() throws Exception {
        GLOLiveVideoActivity live = openRoom();
        // Waits for the toast the room shows once the configuration answers, then idles 500 ms
        // more so layout settles before the screenshot.
        idleUntil(() -> ShadowToast.showedToast("获取直播信息成功"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RunningApp.saveScreen(live, "glo-live-room");

        assertTrue(ShadowToast.showedToast("获取直播信息成功"));
        View video = live.findViewById(R.id.videoView);
        // The video frame must be taller than 150 and shorter than 300 pixels on the 360x640 dp
        // screen set by Config.
        assertTrue("video " + video.getHeight(), video.getHeight() > 150 && video.getHeight() < 300);
        TextView title = live.findViewById(R.id.tvWatchTimeTop);
        assertEquals("托福听力公开课", title.getText().toString());
        assertTrue(title.isShown() && title.getWidth() > 0);
        assertTrue(live.findViewById(R.id.ivBack).getWidth() > 0);
        TextView discuss = live.findViewById(R.id.tvDiscuss);
        assertTrue(discuss.isShown() && discuss.getText().length() > 0);
        View chat = live.findViewById(R.id.rvChatRoom);
        assertTrue("chat " + chat.getHeight(), chat.isShown() && chat.getHeight() > 200);
        View input = live.findViewById(R.id.llBottomMessageTip);
        assertTrue(input.isShown() && input.getHeight() > 0);
        int[] list = new int[2];
        int[] at = new int[2];
        chat.getLocationInWindow(list);
        input.getLocationInWindow(at);
        // The window positions are compared: the input tip's top must be at or below the chat
        // list's bottom, so the two do not overlap.
        assertTrue("input at " + at[1], at[1] >= list[1] + chat.getHeight());
    }

    @Test
    public void theIntroductionTabShowsTheClassTeacherWithHisUpcomingCourse() throws Exception {
        GLOLiveVideoActivity live = openRoom();
        idleUntil(() -> ShadowToast.showedToast("获取直播信息成功"));
        // rlOther is tapped to reach the introduction pages, whose course, teacher name,
        // introduction and head image come from the teacher-ke and course-list answers.
        live.findViewById(R.id.rlOther).performClick();
        View pages = live.findViewById(R.id.vpTeachers);
        TextView course = SignedInScreens.waitForText(pages, "托福听力冲刺", 150);
        android.widget.ImageView head = pages.findViewById(R.id.ivHead);
        // Waits until the head image served from /head.png has been set.
        RunningApp.idleUntil(() -> head.getDrawable() != null, 150);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RunningApp.saveScreen(live, "glo-live-teacher");

        assertTrue(course != null && course.getWidth() > 0);
        assertTrue(SignedInScreens.laidOut(pages, "王老师").getWidth() > 0);
        assertTrue(SignedInScreens.shown(pages, "十年托福听力教学").getHeight() > 0);
        assertTrue(head.getWidth() > 0 && head.getDrawable() != null);

        // the arrow beside the introduction opens it in full
        pages.findViewById(R.id.ivDetail).performClick();
        // Runs pending main-looper work so the dialog is showing before its decor view is read.
        shadowOf(Looper.getMainLooper()).idle();
        RunningApp.saveScreen(live, "glo-live-teacher-detail");
        View detail = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(SignedInScreens.laidOut(detail, "十年托福听力教学").getWidth() > 0);
        assertTrue(SignedInScreens.laidOut(detail, "王老师").getWidth() > 0);
    }

    @Test
    public void anErrorFromTheLiveServiceIsToldAndTheRoomCloses() throws Exception {
        // The flag is set before openRoom so that the very first configuration request is refused.
        liveClosed = true;
        GLOLiveVideoActivity live = openRoom();
        // Waits until the room finishes itself; the last toast must be its load-failure message.
        idleUntil(live::isFinishing);
        assertEquals("加载数据失败", ShadowToast.getTextOfLatestToast());
        assertTrue(live.isFinishing());
    }
}
