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

/** An IM chat as a notice opens it: a received text shows in its row beside the sender's name, above the input. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BaseApplication.class, qualifiers = "w360dp-h640dp")
public class IMChatScreenTest {
    private ActivityController<IMChatActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void aReceivedTextShowsInItsRow() throws Exception {
        TestServices.start("102");
        ServiceRoutes.route(ArouterTurn.AROUTER_USERINFO_USERINFOSERVICE, "userinfo", IUserInfoService.class, new HashMap<String, Object>());
        ServiceRoutes.route(ArouterTurn.AROUTER_UCENTER_UCENTER_SERVICE, "usercenter", IUCenterService.class, new HashMap<String, Object>());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMChatActivity.class)
                .putExtra(ChatBaseActivity.CHAT_MSG_TARGET_TYPE, 1).putExtra(ChatBaseActivity.CHAT_MSG_TARGET_CONTENT, 200)
                .putExtra(ChatBaseActivity.CHAT_MSG_TARGET_NAME, "Li");
        controller = Robolectric.buildActivity(IMChatActivity.class, intent).setup();
        IMChatActivity activity = controller.get();
        ChatMessageModel msg = BaseApplication.getApplication().getGson().fromJson("{\"action\":\"msg\",\"unique\":\"m1\","
                + "\"to\":{\"type\":1,\"target\":\"102\"},\"from\":{\"uid\":\"200\",\"uname\":\"Li\"},"
                + "\"msg\":{\"id\":31,\"type\":\"txt\",\"msg\":\"Hello there\",\"ctime\":1700000000}}", ChatMessageModel.class);
        // the chat service hands a received message to the screen's listener
        Field listener = ChatBaseActivity.class.getDeclaredField("mChatRevListener");
        listener.setAccessible(true);
        Object rev = listener.get(activity);
        java.lang.reflect.Method receive = rev.getClass().getDeclaredMethod("onReceiveNewMsg", ChatMessageModel.class);
        receive.setAccessible(true);
        receive.invoke(rev, msg);
        shadowOf(Looper.getMainLooper()).idle();
        RunningApp.saveScreen(activity, "im-chat");

        RecyclerView list = activity.findViewById(R.id.groupchat_list);
        TextView content = null;
        for (int i = 0; i < list.getChildCount() && content == null; i++) {
            content = list.getChildAt(i).findViewById(R.id.chat_msg_content);
        }
        assertEquals("Hello there", content.getText().toString());
        // the text is drawn whole inside the list, not cut off or outside it
        Rect shown = new Rect();
        assertTrue(content.getGlobalVisibleRect(shown));
        assertEquals(content.getHeight(), shown.height());
        assertEquals(content.getWidth(), shown.width());
        assertTrue(shown.height() > 0);
        View input = activity.findViewById(R.id.groupchat_input_edittext);
        assertTrue(list.getHeight() > 0 && input.getHeight() > 0);
    }
}
