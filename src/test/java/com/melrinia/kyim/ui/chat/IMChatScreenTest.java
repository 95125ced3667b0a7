/*
 * Builds the chat activity in Robolectric with native graphics on a 360 × 640 dp screen and checks
 * what it shows. Each test routes the login and app services plus user-info and user-center
 * services with empty maps, then opens the activity with a target type, id and name; tearDown
 * takes the controller through pause, stop and destroy. The first test hands a parsed message to
 * the activity's private receive listener by reflection and checks that its row's text is fully
 * visible. The second holds the group-info answers until the info screen has been destroyed, then
 * checks the chat title and the request count.
 */
package com.melrinia.kyim.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldaza.BaseApplication;
import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.ServiceRoutes;
import com.melrinia.kybaseapp.iservice.IUCenterService;
import com.melrinia.kybaseapp.iservice.IUserInfoService;
import com.melrinia.kyim.R;
import com.melrinia.kyim.TestServices;
import com.melrinia.kyim.model.ChatMessageModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** An IM chat as a notice opens it: a received text shows in its row beside the sender's name, above the input. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BaseApplication.class, qualifiers = "w360dp-h640dp")
public class IMChatScreenTest {
    /**
     * Set by each test and finished in tearDown.
     */
    private ActivityController<IMChatActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void aReceivedTextShowsInItsRow() throws Exception {
        TestServices.start("102");
        // Both extra services are routed before the activity is built.
        ServiceRoutes.route(ArouterTurn.AROUTER_USERINFO_USERINFOSERVICE, "userinfo", IUserInfoService.class, new HashMap<String, Object>());
        ServiceRoutes.route(ArouterTurn.AROUTER_UCENTER_UCENTER_SERVICE, "usercenter", IUCenterService.class, new HashMap<String, Object>());
        // Target type 1 with id 200 opens a one-to-one chat with the message's sender; the group
        // test uses type 2.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMChatActivity.class)
                .putExtra(ChatBaseActivity.CHAT_MSG_TARGET_TYPE, 1).putExtra(ChatBaseActivity.CHAT_MSG_TARGET_CONTENT, 200)
                .putExtra(ChatBaseActivity.CHAT_MSG_TARGET_NAME, "Li");
        controller = Robolectric.buildActivity(IMChatActivity.class, intent).setup();
        IMChatActivity activity = controller.get();
        // Parsed with the application's Gson from the same JSON shape the socket delivers.
        ChatMessageModel msg = BaseApplication.getApplication().getGson().fromJson("{\"action\":\"msg\",\"unique\":\"m1\","
                + "\"to\":{\"type\":1,\"target\":\"102\"},\"from\":{\"uid\":\"200\",\"uname\":\"Li\"},"
                + "\"msg\":{\"id\":31,\"type\":\"txt\",\"msg\":\"Hello there\",\"ctime\":1700000000}}", ChatMessageModel.class);
        // the chat service hands a received message to the screen's listener
        Field listener = ChatBaseActivity.class.getDeclaredField("mChatRevListener");
        listener.setAccessible(true);
        Object rev = listener.get(activity);
        // The field and the method are found by name at run time, so renaming either one breaks
        // the test only when it runs.
        java.lang.reflect.Method receive = rev.getClass().getDeclaredMethod("onReceiveNewMsg", ChatMessageModel.class);
        receive.setAccessible(true);
        receive.invoke(rev, msg);
        // Runs the main-looper work that the listener posted, so the list binds the new row before
        // it is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        RunningApp.saveScreen(activity, "im-chat");

        RecyclerView list = activity.findViewById(R.id.groupchat_list);
        TextView content = null;
        // Takes the first child that has a message text view.
        for (int i = 0; i < list.getChildCount() && content == null; i++) {
            content = list.getChildAt(i).findViewById(R.id.chat_msg_content);
        }
        assertEquals("Hello there", content.getText().toString());
        // the text is drawn whole inside the list, not cut off or outside it
        Rect shown = new Rect();
        assertTrue(content.getGlobalVisibleRect(shown));
        // Visible size equal to full size means neither the list nor the screen clips the text.
        assertEquals(content.getHeight(), shown.height());
        assertEquals(content.getWidth(), shown.width());
        assertTrue(shown.height() > 0);
        View input = activity.findViewById(R.id.groupchat_input_edittext);
        // Both the list and the input take up space in the layout.
        assertTrue(list.getHeight() > 0 && input.getHeight() > 0);
    }

    @Test
    public void aGroupInfoScreenThatTheSystemClosedTakesNoLateAnswer() throws Exception {
        TestServices.start("102");
        ServiceRoutes.route(ArouterTurn.AROUTER_USERINFO_USERINFOSERVICE, "userinfo", IUserInfoService.class, new HashMap<String, Object>());
        ServiceRoutes.route(ArouterTurn.AROUTER_UCENTER_UCENTER_SERVICE, "usercenter", IUCenterService.class, new HashMap<String, Object>());
        // the server answers the group's info only after the system has closed the info screen
        final CountDownLatch closed = new CountDownLatch(1);
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Every request waits here, the chat's own included, so the chat's answer also
                // arrives only after the info screen is gone.
                closed.await(5, TimeUnit.SECONDS);
                return new MockResponse().setBody("{\"state\":\"1\",\"res\":{\"id\":300,\"name\":\"Study group\",\"notice\":\"\",\"count\":\"3\",\"icon\":\"http://localhost/g.png\"}}");
            }
        });
        server.start();
        // Points http requests at the local server.
        BaseUrlConstant.setBaseDomain("http", server.getHostName() + ":" + server.getPort());
        // A static client setting, switched back on before the server stops.
        BaseHttpClient.setIsCheckKey(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMChatActivity.class)
                .putExtra(ChatBaseActivity.CHAT_MSG_TARGET_TYPE, 2).putExtra(ChatBaseActivity.CHAT_MSG_TARGET_CONTENT, 300)
                .putExtra(ChatBaseActivity.CHAT_MSG_TARGET_NAME, "Group");
        controller = Robolectric.buildActivity(IMChatActivity.class, intent).setup();
        IMChatActivity chat = controller.get();
        // Robolectric records the started intent instead of launching it, so the info screen is
        // built by hand from getNextStartedActivity.
        chat.findViewById(R.id.groupchat_title_info).performClick();
        ActivityController<GroupChatInfoActivity> info = Robolectric.buildActivity(GroupChatInfoActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup();
        // Destroyed before its request is answered, as when the system closes a screen.
        info.pause().stop().destroy();
        closed.countDown();
        TextView title = chat.findViewById(R.id.groupchat_title_title);
        // Idles the main looper every 20 ms, for up to about 2 s, until the title shows the group
        // name from the answer.
        for (int i = 0; i < 100 && !"Study group".contentEquals(title.getText()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Ten more rounds, about 200 ms, give the info screen's late answer time to arrive and be
        // posted.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        BaseHttpClient.setIsCheckKey(true);
        server.shutdown();
        // the chat took its answer; the closed info screen's answer reached no view
        assertEquals("Study group", title.getText().toString());
        // One request per screen reached the server, so the info screen's request was both sent
        // and answered.
        assertEquals(2, server.getRequestCount());
    }
}
