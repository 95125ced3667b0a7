package com.tortavex.xue.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrora.melrinia.RunningApp;
import com.tortavex.xue.BangxueTestSupport;
import com.tortavex.xue.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Bangxue's CC live room, opened by its cclive link from the main screen: the 16:9 video area with
 * its top bar, and below it the chat panel with its input bar and the goods button that the local
 * server's goods list for the lesson turns on. The CC live SDK is a stand-in that joins no room: its
 * login error shows as the room's tip.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class CCLiveRoomScreenTest {
    private BangxueTestSupport app;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @Before
    public void setUp() throws Exception {
        app = new BangxueTestSupport(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/course/live/goodslist?id=55")) {
                    return new MockResponse().setBody("{\"state\":1,\"res\":{\"share_url\":\"https://share.example/l/55\","
                            + "\"list\":[{\"id\":7,\"name\":\"高数强化班\",\"price\":\"99\",\"oprice\":\"199\"}]}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        app.close();
    }

    @Test
    public void theLiveLinkOpensTheRoomWithItsChatPanel() throws Exception {
        BXCCLiveOrPlayBackActivity room = app.open(BXCCLiveOrPlayBackActivity.class, app.openLink(
                "bangxue://?act=cclive&userid=U1&roomid=R1&token=T1"
                + "&istry=1&isbuy=0&gid=7&lessonid=55&url=https%3A%2F%2Fadvice.example%2F55", BXCCLiveOrPlayBackActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric's network is a mobile one: the room first asks whether to go on without Wi-Fi.
        Dialog tip = ShadowDialog.getLatestDialog();
        TextView goOn = tip.findViewById(R.id.cclive_tip_dialog_rightbtn);
        assertEquals("继续观看", goOn.getText().toString());
        goOn.performClick();
        View goods = room.findViewById(R.id.cc_chat_right_goods);
        for (int i = 0; i < 100 && goods.getVisibility() != View.VISIBLE; i++) {
            BangxueTestSupport.idle(50);
        }
        // A tap on the video shows its top bar (back, title, buttons) while nothing plays.
        View video = room.findViewById(R.id.fl_liveplaybackcc_top);
        video.findViewById(R.id.cc_live_click_bg).performClick();
        BangxueTestSupport.idle(500);
        RunningApp.saveScreen(room, "bangxue-cclive-room");

        // The stand-in SDK answers the room's login with its error, shown as the room's tip.
        TextView error = ShadowDialog.getLatestDialog().findViewById(R.id.cclive_tip_dialog_content);
        assertTrue(error.getText().toString(), error.getText().toString().startsWith("直播服务不可用"));
        assertTrue(error.getHeight() > 0);
        assertTrue("video " + video.getHeight(), video.getHeight() > 150 && video.getHeight() < 300);
        assertTrue(room.findViewById(R.id.iv_liveplayback_titlelayout).isShown());
        assertTrue(room.findViewById(R.id.iv_liveplayback_back).getWidth() > 0);
        assertTrue("goods " + goods.getWidth(), goods.getWidth() > 0 && goods.getHeight() > 0);
        TextView chat = room.findViewById(R.id.cc_chat_bottom_canchatstatus);
        assertTrue(chat.getWidth() > 0 && chat.getText().length() > 0);
        int[] at = new int[2];
        chat.getLocationInWindow(at);
        assertTrue("chat bar at " + at[1], at[1] > video.getBottom());
    }

    @Test
    public void aRoomThatBuildsNoChatTurnsToLandscape() throws Exception {
        // Signed out, a bought room shows its sign-in tip and builds no chat panel.
        BXCCLiveOrPlayBackActivity room = app.open(BXCCLiveOrPlayBackActivity.class, app.openLink(
                "bangxue://?act=cclive&userid=U1&roomid=R1&token=T1"
                + "&istry=0&isbuy=1&gid=7&lessonid=55", BXCCLiveOrPlayBackActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(room.findViewById(R.id.cc_chat_bottom_canchatstatus));
        Configuration land = new Configuration(room.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        room.onConfigurationChanged(land);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT,
                room.findViewById(R.id.fl_liveplaybackcc_top).getLayoutParams().height);
    }
}
