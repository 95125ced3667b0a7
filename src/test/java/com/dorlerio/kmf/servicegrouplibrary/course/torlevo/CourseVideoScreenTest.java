package com.dorlerio.kmf.servicegrouplibrary.course.torlevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldaza.http.Http;
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs;
import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.torlevo.GroupPlayVideoActivity;
import com.garrora.melrinia.QzLocalServer;
import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.ui.activity.HomeTabActivity;
import com.garrora.qz.curriculumlibrary.activity.CurriculumActivity;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kybaseapp.iservice.ILoginService;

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
import org.robolectric.shadows.ShadowToast;

import java.net.HttpCookie;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The kmf video players. The course video player, opened from a recorded task of the curriculum (its qz_dxs link from the
 * main screen) once the server finds the task open: the local kmf server's video info (its questions, the Polyv id) draws the task's title and the count of
 * questions done over the player, which the Polyv stand-in can't play (the page's error toast); a
 * live task's replay opens the replay player with a button for each of its parts. The app's playVideo
 * link opens the group video page, which plays the server's video, or reports a video it doesn't hold.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class CourseVideoScreenTest {
    private QzLocalServer local;
    private ActivityController<HomeTabActivity> home;
    private ActivityController<CurriculumActivity> curriculum;
    private ActivityController<IjkVideoActivity> player;
    private ActivityController<IjkVideoLiveActivity> replay;
    private final List<ActivityController<GroupPlayVideoActivity>> groupVideos = new ArrayList<>();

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
                if (path.endsWith("/course-app/app/center/user/schedule")) {
                    return new MockResponse().setBody("{\"status\":200,\"result\":{\"stat\":{\"file_num\":0,\"live_num\":0,\"video_num\":1,\"practice_num\":0,\"ky_class_num\":1,\"ky_class_unit\":\"课时\"},\"course\":{\"id\":5,\"name\":\"数学全程班\"},"
                            + "\"time_schedule\":[{\"type\":1,\"type_name\":\"基础阶段\",\"stages\":[{\"stage_id\":1,\"stage_name\":\"第一周\","
                            + "\"nodes\":[{\"task_id\":9,\"task_name\":\"函数与极限\",\"intro\":\"录播 45分钟\",\"task_type\":3,\"video_id\":\"vid9\"},"
                            + "{\"task_id\":10,\"task_name\":\"极限习题课\",\"intro\":\"直播回放\",\"task_type\":0,\"is_replay\":1,"
                            + "\"expand\":{\"video_type\":1,\"replay_ids\":[\"r1\",\"r2\"]}}]}]}]}}");
                }
                if (path.endsWith("/course-app/app/task/openVerify")) {
                    return new MockResponse().setBody("{\"status\":200,\"result\":{\"open\":1}}");
                }
                if (path.endsWith("/course-app/jiaowu/video/detail")) {
                    // a video the server holds, and one it doesn't
                    return new MockResponse().setBody("77".equals(request.getRequestUrl().queryParameter("id"))
                            ? "{\"status\":200,\"result\":{\"id\":\"77\",\"video_name\":\"导数的定义\",\"torlevo_id\":\"vid77\"}}"
                            : "{\"status\":200,\"result\":null}");
                }
                if (path.endsWith("/course-app/app/qz-app/5/video/info/9")) {
                    return new MockResponse().setBody("{\"status\":200,\"result\":{\"video\":{\"torlevo_id\":\"vid9\"},"
                            + "\"questions\":[{\"question_id\":1,\"is_done\":true},{\"question_id\":2,\"is_done\":false}]}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        BaseUrlConstant.setKmfDomain("https", "localhost:" + local.server.getPort());
        ADConfigs.setTestBeatEnvironment("online");
        BaseHttpClient.setIsCheckKey(false);
        ILoginService login = ArouterTurn.getLoginService();
        long now = System.currentTimeMillis() / 1000;
        login.setTreatyLocalTime(now);
        login.setTreatyServerTime(now);
        Http.addCookie(new HttpCookie(UrlConfig.fdxAuthKey, "1"));
    }

    @After
    public void closeEverything() throws Exception {
        for (ActivityController<GroupPlayVideoActivity> opened : groupVideos) {
            opened.pause().stop().destroy();
        }
        if (replay != null) {
            replay.pause().stop().destroy();
        }
        if (player != null) {
            player.pause().stop().destroy();
        }
        if (curriculum != null) {
            curriculum.pause().stop().destroy();
        }
        if (home != null) {
            home.pause().stop().destroy();
        }
        BaseHttpClient.setIsCheckKey(true);
        Http.clearCookies();
        BaseUrlConstant.setKmfDomain("https", "api.service.example");
        ADConfigs.setTestBeatEnvironment("online");
        local.close();
        RunningApp.forgetRouter();
    }

    @Test
    public void aRecordedTaskOfTheCurriculumOpensItsVideoWithItsQuestionCount() throws Exception {
        home = Robolectric.buildActivity(HomeTabActivity.class).setup();
        ArouterTurn.getAppService().analysisUrl(home.get(), "qz_dxs://?action=class/classDetail&courseId=5&courseName=x&companyId=3");
        shadowOf(Looper.getMainLooper()).idle();
        // storage was granted before (otherwise the page first asks for it)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        curriculum = Robolectric.buildActivity(CurriculumActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        RecyclerView rows = curriculum.get().findViewById(com.garrora.qz.curriculumlibrary.R.id.rvContent);
        for (int i = 0; i < 150 && rows.getChildCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        RecyclerView nodes = rows.getChildAt(1).findViewById(com.garrora.qz.curriculumlibrary.R.id.rvContent);
        // the recorded task's row: the server finds the task open, and its video opens
        nodes.getChildAt(0).findViewById(com.garrora.qz.curriculumlibrary.R.id.rlParent).performClick();
        Intent next = null;
        for (int i = 0; i < 150 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            next = shadowOf(curriculum.get()).getNextStartedActivity();
        }
        assertEquals(IjkVideoActivity.class.getName(), next.getComponent().getClassName());

        player = Robolectric.buildActivity(IjkVideoActivity.class, next).setup();
        IjkVideoActivity page = player.get();
        TextView done = page.findViewById(R.id.tv_question_num_port);
        for (int i = 0; i < 150 && !"1/2".contentEquals(done.getText()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        RunningApp.saveScreen(page, "kmf_course_video");
        assertEquals("1/2", done.getText().toString());
        assertTrue(done.getWidth() > 0 && done.getHeight() > 0);
        View video = page.findViewById(R.id.view_layout);
        assertTrue(video.getWidth() > 0 && video.getHeight() > 0);
        assertEquals("当前视频无法播放，请向管理员反馈(error code 20001)", ShadowToast.getTextOfLatestToast());

        // back on the curriculum, the live task's replay in two parts opens the replay player with a button a part
        player.pause().stop().destroy();
        player = null;
        nodes.getChildAt(1).findViewById(com.garrora.qz.curriculumlibrary.R.id.rlParent).performClick();
        next = null;
        for (int i = 0; i < 150 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            next = shadowOf(curriculum.get()).getNextStartedActivity();
        }
        assertEquals(IjkVideoLiveActivity.class.getName(), next.getComponent().getClassName());
        replay = Robolectric.buildActivity(IjkVideoLiveActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        RunningApp.saveScreen(replay.get(), "kmf_course_replay");
        ViewGroup parts = replay.get().findViewById(R.id.fl_fragment);
        assertEquals(2, parts.getChildCount());
        TextView second = (TextView) parts.getChildAt(1);
        assertEquals("第2段", second.getText().toString());
        assertTrue(second.getWidth() > 0 && second.getHeight() > 0);
        assertTrue(parts.getChildAt(0).isSelected());
    }

    @Test
    public void thePlayVideoLinkPlaysTheServersVideoAndReportsAnUnknownOne() throws Exception {
        home = Robolectric.buildActivity(HomeTabActivity.class).setup();
        // a video the server doesn't hold: the page says so and closes
        GroupPlayVideoActivity missing = openVideo("404");
        for (int i = 0; i < 150 && !missing.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals("视频或资料不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(missing.isFinishing());

        GroupPlayVideoActivity video = openVideo("77");
        TextView title = video.findViewById(R.id.tv_title);
        for (int i = 0; i < 150 && !"导数的定义".contentEquals(title.getText()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        RunningApp.saveScreen(video, "kmf_group_video");
        // it plays in landscape, where the title bar is hidden and the video takes the screen; the Polyv stand-in can't play it
        assertEquals("导数的定义", title.getText().toString());
        View player = video.findViewById(R.id.custom_video_view);
        assertTrue(player.getWidth() > 0 && player.getHeight() > 300);
        assertEquals("当前视频无法播放，请向管理员反馈(error code 20001)", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the video of this id from the app's playVideo link, which the router starts on its own thread. */
    private GroupPlayVideoActivity openVideo(String id) throws Exception {
        ArouterTurn.getAppService().analysisUrl(home.get(), "melrinia://?act=playVideo&video_id=" + id + "&book_id=3&book_material_id=");
        Intent next = null;
        for (int i = 0; i < 150 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(GroupPlayVideoActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<GroupPlayVideoActivity> opened = Robolectric.buildActivity(GroupPlayVideoActivity.class, next).setup();
        groupVideos.add(opened);
        return opened.get();
    }
}
