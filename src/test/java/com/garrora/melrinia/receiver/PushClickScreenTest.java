package com.garrora.melrinia.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.bean.PushDataModel;
import com.garrora.melrinia.ui.activity.HomeTabActivity;
import com.melrinia.kyucenter.SignedInScreens;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

/**
 * A push notification's click, as the push SDK broadcasts it: PushMessageReceiver hands the payload to
 * PushWorker, which opens the main tab screen with it, and that opens the pushed thread, drawn from
 * the local server's answer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class PushClickScreenTest {
    private SignedInScreens app;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @After
    public void close() throws Exception {
        app.close();
    }

    @Test
    public void aClickedThreadPushOpensTheThread() throws Exception {
        app = new SignedInScreens(Collections.singletonMap("/club/topic/list",
                "{\"state\":\"1\",\"res\":{\"skip\":\"0\",\"total\":\"1\",\"psize\":\"20\","
                        + "\"info\":{\"id\":\"79\",\"fid\":\"5\",\"fname\":\"数学\",\"uid\":\"2\",\"title\":\"冲刺阶段怎么安排\",\"posts\":\"1\",\"type\":\"0\",\"itype\":\"0\",\"state\":\"0\"},"
                        + "\"list\":[{\"id\":\"p1\",\"fid\":\"5\",\"tid\":\"79\",\"uid\":\"2\",\"uname\":\"林\",\"floor\":\"1\",\"ctime\":\"1700000000\",\"state\":\"0\",\"content\":[{\"type\":\"0\",\"text\":\"每天一套真题\"}]}]}}"));
        String payload = "{\"type\":" + PushDataModel.PushDataTypeEnum.THREAD_DETAIL.getValue() + ",\"id\":\"79\",\"forced\":\"1\",\"title\":\"热帖\"}";
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.ixlatra.push.NOTIFY_CLICKED")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("com.ixlatra.push.MESSAGE_PAYLOAD", payload));
        Activity home = app.openStarted();
        assertEquals(HomeTabActivity.class, home.getClass());
        Activity thread = app.openStarted();
        RunningApp.saveScreen(thread, "push-click-thread");
        TextView post = SignedInScreens.shown(thread.findViewById(com.melrinia.kyforum.R.id.activity_threaddetail_listview), "每天一套真题");
        assertNotNull(post);
        assertTrue(post.getWidth() > 0 && post.getHeight() > 0);
    }
}
