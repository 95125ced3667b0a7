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

import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.torlevo.GroupPlayVideoActivity;
import com.garrora.melrinia.QzLocalServer;
import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.ui.activity.HomeTabActivity;
import com.garrora.qz.curriculumlibrary.activity.CurriculumActivity;
import com.melrinia.kybaseapp.ArouterTurn;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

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

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @Before
    public void localServer() throws Exception {
        local = new QzLocalServer((request, path) -> {
            if (path.endsWith("/course-app/app/center/user/schedule")) {
                return "{\"status\":200,\"result\":{\"stat\":{\"file_num\":0,\"live_num\":0,\"video_num\":1,\"practice_num\":0,\"ky_class_num\":1,\"ky_class_unit\":\"课时\"},\"course\":{\"id\":5,\"name\":\"数学全程班\"},"
                        + "\"time_schedule\":[{\"type\":1,\"type_name\":\"基础阶段\",\"stages\":[{\"stage_id\":1,\"stage_name\":\"第一周\","
                        + "\"nodes\":[{\"task_id\":9,\"task_name\":\"函数与极限\",\"intro\":\"录播 45分钟\",\"task_type\":3,\"video_id\":\"vid9\"},"
                        + "{\"task_id\":10,\"task_name\":\"极限习题课\",\"intro\":\"直播回放\",\"task_type\":0,\"is_replay\":1,"
                        + "\"expand\":{\"video_type\":1,\"replay_ids\":[\"r1\",\"r2\"]}}]}]}]}}";
            }
            if (path.endsWith("/course-app/app/task/openVerify")) {
                return "{\"status\":200,\"result\":{\"open\":1}}";
            }
            if (path.endsWith("/course-app/jiaowu/video/detail")) {
                // a video the server holds, and one it doesn't
                return "77".equals(request.getRequestUrl().queryParameter("id"))
                        ? "{\"status\":200,\"result\":{\"id\":\"77\",\"video_name\":\"导数的定义\",\"torlevo_id\":\"vid77\"}}"
                        : "{\"status\":200,\"result\":null}";
            }
            if (path.endsWith("/course-app/app/qz-app/5/video/info/9")) {
                return "{\"status\":200,\"result\":{\"video\":{\"torlevo_id\":\"vid9\"},"
                        + "\"questions\":[{\"question_id\":1,\"is_done\":true},{\"question_id\":2,\"is_done\":false}]}}";
            }
            return null;
        });
        local.pointKmfHere();
        local.signedIn();
    }

    @After
    public void closeEverything() throws Exception {
        local.close();
    }

    @Test
    public void aRecordedTaskOfTheCurriculumOpensItsVideoWithItsQuestionCount() throws Exception {
        home = local.open(HomeTabActivity.class, null);
        ArouterTurn.getAppService().analysisUrl(home.get(), "qz_dxs://?action=class/classDetail&courseId=5&courseName=x&companyId=3");
        shadowOf(Looper.getMainLooper()).idle();
        // storage was granted before (otherwise the page first asks for it)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CurriculumActivity curriculum = local.open(CurriculumActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).get();
        RecyclerView rows = curriculum.findViewById(com.garrora.qz.curriculumlibrary.R.id.rvContent);
        RunningApp.idleUntil(() -> rows.getChildCount() >= 2, 150);
        RecyclerView nodes = rows.getChildAt(1).findViewById(com.garrora.qz.curriculumlibrary.R.id.rvContent);
        // the recorded task's row: the server finds the task open, and its video opens
        nodes.getChildAt(0).findViewById(com.garrora.qz.curriculumlibrary.R.id.rlParent).performClick();
        Intent next = RunningApp.startedBy(curriculum);
        assertEquals(IjkVideoActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<IjkVideoActivity> player = local.open(IjkVideoActivity.class, next);
        IjkVideoActivity page = player.get();
        TextView done = page.findViewById(R.id.tv_question_num_port);
        RunningApp.idleUntil(() -> "1/2".contentEquals(done.getText()), 150);
        RunningApp.saveScreen(page, "kmf_course_video");
        assertEquals("1/2", done.getText().toString());
        assertTrue(done.getWidth() > 0 && done.getHeight() > 0);
        View video = page.findViewById(R.id.view_layout);
        assertTrue(video.getWidth() > 0 && video.getHeight() > 0);
        assertEquals("当前视频无法播放，请向管理员反馈(error code 20001)", ShadowToast.getTextOfLatestToast());

        // back on the curriculum, the live task's replay in two parts opens the replay player with a button a part
        player.pause().stop().destroy();
        nodes.getChildAt(1).findViewById(com.garrora.qz.curriculumlibrary.R.id.rlParent).performClick();
        next = RunningApp.startedBy(curriculum);
        assertEquals(IjkVideoLiveActivity.class.getName(), next.getComponent().getClassName());
        IjkVideoLiveActivity replay = local.open(IjkVideoLiveActivity.class, next).get();
        shadowOf(Looper.getMainLooper()).idle();
        RunningApp.saveScreen(replay, "kmf_course_replay");
        ViewGroup parts = replay.findViewById(R.id.fl_fragment);
        assertEquals(2, parts.getChildCount());
        TextView second = (TextView) parts.getChildAt(1);
        assertEquals("第2段", second.getText().toString());
        assertTrue(second.getWidth() > 0 && second.getHeight() > 0);
        assertTrue(parts.getChildAt(0).isSelected());
    }

    @Test
    public void aRecordedTaskWhoseVideoInfoCannotBeFetchedSaysSo() throws Exception {
        home = local.open(HomeTabActivity.class, null);
        ArouterTurn.getAppService().analysisUrl(home.get(), "qz_dxs://?action=class/classDetail&courseId=5&courseName=x&companyId=3");
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CurriculumActivity curriculum = local.open(CurriculumActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).get();
        RecyclerView rows = curriculum.findViewById(com.garrora.qz.curriculumlibrary.R.id.rvContent);
        RunningApp.idleUntil(() -> rows.getChildCount() >= 2, 150);
        RecyclerView nodes = rows.getChildAt(1).findViewById(com.garrora.qz.curriculumlibrary.R.id.rvContent);
        nodes.getChildAt(0).findViewById(com.garrora.qz.curriculumlibrary.R.id.rlParent).performClick();
        Intent next = RunningApp.startedBy(curriculum);

        // the server can no longer be reached when the player asks for the video's info
        local.server.shutdown();
        local.open(IjkVideoActivity.class, next);
        RunningApp.idleUntil(() -> "获取视频信息失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()), 150);
        assertEquals("获取视频信息失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePlayVideoLinkPlaysTheServersVideoAndReportsAnUnknownOne() throws Exception {
        home = local.open(HomeTabActivity.class, null);
        // a video the server doesn't hold: the page says so and closes
        GroupPlayVideoActivity missing = openVideo("404");
        RunningApp.idleUntil(() -> missing.isFinishing(), 150);
        assertEquals("视频或资料不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(missing.isFinishing());

        GroupPlayVideoActivity video = openVideo("77");
        TextView title = video.findViewById(R.id.tv_title);
        RunningApp.idleUntil(() -> "导数的定义".contentEquals(title.getText()), 150);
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
        return local.open(GroupPlayVideoActivity.class, RunningApp.nextStarted(GroupPlayVideoActivity.class)).get();
    }
}
