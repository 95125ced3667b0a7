package com.tortavex.xue.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garrora.melrinia.RunningApp;
import com.melrinia.kyucenter.SignedInScreens;
import com.tortavex.xue.BangxueTestSupport;
import com.tortavex.xue.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Bangxue's full-screen player, opened by its audition link from the main screen: the lesson's
 * name shows in the top bar over the black video area, with the play control and the bottom bar.
 * The CC video service is a stand-in that loads nothing, so no picture plays. The video topic link
 * opens the topic's page: the player over its tabs and the catalogue of chapters and sections that
 * the server answers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class VideoPlayerScreenTest {
    private BangxueTestSupport app;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @After
    public void tearDown() throws Exception {
        app.close();
    }

    @Test
    public void theAuditionLinkShowsTheLessonNameAndControls() throws Exception {
        app = new BangxueTestSupport(null);
        BXVideoPlayFullScreenActivity player = app.open(BXVideoPlayFullScreenActivity.class, app.openLink(
                "bangxue://?act=video_audition&ccid=CC0001&title=高数第一讲", BXVideoPlayFullScreenActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        RunningApp.saveScreen(player, "bangxue-video-fullscreen");

        TextView name = player.findViewById(R.id.tv_video_play_video_name);
        assertEquals("高数第一讲", name.getText().toString());
        assertTrue(name.getWidth() > 0 && name.getHeight() > 0);
        assertTrue(player.findViewById(R.id.ib_video_play_option).getWidth() > 0);
        assertTrue(player.findViewById(R.id.sv_video_play_video_container).getHeight() > 300);
    }

    @Test
    public void theVideoTopicLinkListsTheCatalogueUnderThePlayer() throws Exception {
        app = BangxueTestSupport.answering((request, path) -> path.startsWith("/course/video/get?")
                ? "{\"state\":1,\"res\":{\"info\":{\"id\":5,\"name\":\"高数专题\",\"isbuy\":1},\"list\":[{\"id\":1,"
                + "\"name\":\"第一章 极限\",\"sub\":[{\"id\":11,\"name\":\"数列的极限\",\"state\":3,\"ccid\":\"CC11\"},"
                + "{\"id\":12,\"name\":\"函数的极限\",\"state\":2,\"ccid\":\"CC12\"}]}]}}"
                : null);
        BXVideoInfoActivity page = app.openByLink("bangxue://?act=video_topic&id=5&gid=9&vid=11", BXVideoInfoActivity.class);
        View shown = page.getWindow().getDecorView();
        TextView section = SignedInScreens.waitForText(shown, "函数的极限", 100);
        RunningApp.saveScreen(page, "bangxue-video-topic");

        assertNotNull(app.server.getRequestCount() + " requests", section);
        View row = (View) section.getParent();
        assertTrue(row.getHeight() > 0 && row.getBottom() <= ((View) row.getParent()).getHeight());
        assertNotNull(SignedInScreens.laidOut(shown, "第一章 极限"));
        assertNotNull(SignedInScreens.laidOut(shown, "共2节"));
        assertTrue(page.findViewById(R.id.tv_video_info_tab_catalog).getWidth() > 0);
    }
}
