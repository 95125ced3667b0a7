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
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.tortavex.xue.R;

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

/**
 * Bangxue's full-screen player, opened by its audition link from the main screen: the lesson's
 * name shows in the top bar over the black video area, with the play control and the bottom bar.
 * The CC video service is a stand-in that loads nothing, so no picture plays.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class VideoPlayerScreenTest {
    private ActivityController<HomeTabActivity> home;
    private ActivityController<BXVideoPlayFullScreenActivity> controller;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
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
        RunningApp.forgetRouter();
    }

    @Test
    public void theAuditionLinkShowsTheLessonNameAndControls() throws Exception {
        BaseHttpClient.setIsCheckKey(false);
        ILoginService login = ArouterTurn.getLoginService();
        long now = System.currentTimeMillis() / 1000;
        login.setTreatyLocalTime(now);
        login.setTreatyServerTime(now);
        Http.addCookie(new HttpCookie(UrlConfig.fdxAuthKey, "1"));
        home = Robolectric.buildActivity(HomeTabActivity.class).setup();
        ArouterTurn.getAppService().analysisUrl(home.get(), "bangxue://?act=video_audition&ccid=CC0001&title=高数第一讲");
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(BXVideoPlayFullScreenActivity.class.getName(), next.getComponent().getClassName());

        controller = Robolectric.buildActivity(BXVideoPlayFullScreenActivity.class, next).setup();
        BXVideoPlayFullScreenActivity player = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        RunningApp.saveScreen(player, "bangxue-video-fullscreen");

        TextView name = player.findViewById(R.id.tv_video_play_video_name);
        assertEquals("高数第一讲", name.getText().toString());
        assertTrue(name.getWidth() > 0 && name.getHeight() > 0);
        assertTrue(player.findViewById(R.id.ib_video_play_option).getWidth() > 0);
        assertTrue(player.findViewById(R.id.sv_video_play_video_container).getHeight() > 300);
    }
}
