/*
 * Opens a group chat the way a link from a school's page does, in a signed-in app whose local
 * server answers by request path, and checks the chat and its settings screen as drawn. The link
 * is handed to UrlAnalysisUtility from a plain activity, which starts GroupChatActivity. A message
 * is then delivered straight to the screen's receive listener. From the chat, the title's right
 * button opens the settings, which are filled from the group answer. The quit flow shows a
 * confirmation dialog and then the server's refusal as a toast, and screenshots of both screens
 * are saved.
 */
package com.melrinia.kychat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.daldaza.BaseApplication;
import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.utils.UrlAnalysisUtility;
import com.melrinia.kychat.R;
import com.melrinia.kychat.bunisess.IChatRevListener;
import com.melrinia.kychat.model.ChatMessageModel;
import com.melrinia.kyucenter.SignedInScreens;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A school group chat as its link opens it: a received text shows in its row beside the sender's name, above the input. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class GroupChatScreenTest {
    private SignedInScreens app;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        // Called once, before the first SignedInScreens of this class is built.
        RunningApp.forgetRouter();
    }

    @After
    public void close() throws Exception {
        // Each test builds its own SignedInScreens, so each one is closed after its test.
        app.close();
    }

    @Test
    public void aReceivedTextShowsInItsRow() throws Exception {
        Map<String, String> answers = new ConcurrentHashMap<>();
        // Group 88 with its name, a member count of 120 and reject 0; the settings screen is
        // checked against these values.
        answers.put("/message/group/get", "{\"state\":\"1\",\"res\":{\"id\":\"88\",\"name\":\"北大考研群\",\"sum\":\"120\",\"reject\":0}}");
        // Quitting answers state 0 with an errmsg, which the settings screen has to show as a
        // toast.
        answers.put("/message/group/del", "{\"state\":\"0\",\"errmsg\":\"群主不能退出\"}");
        app = new SignedInScreens(answers);
        // the link that a school's page or a notice holds, opened from a screen as the app opens links
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        // analysisUrl returns true when it handles the link; here it starts the group chat for gid
        // 88.
        assertTrue(new UrlAnalysisUtility().analysisUrl(from.get(), "melrinia://?act=msg&type=chatgroups&gid=88"));
        // The launching activity is no longer needed once the link is handled.
        from.pause().stop().destroy();
        GroupChatActivity chat = (GroupChatActivity) app.openStarted();
        // A received text for group 88 from uid 12, parsed with the app's own Gson.
        ChatMessageModel msg = BaseApplication.getApplication().getGson().fromJson("{\"action\":\"msg\",\"unique\":\"m1\","
                + "\"to\":{\"type\":\"chatgroups\",\"target\":\"88\"},\"from\":{\"uid\":\"12\",\"uname\":\"小红\"},"
                + "\"msg\":{\"id\":31,\"type\":\"txt\",\"msg\":\"今天一起自习吗\",\"ctime\":1797400000}}", ChatMessageModel.class);
        // the chat service stand-in joins no room: the message goes to the screen's listener as the service hands it on
        Field listener = ChatBaseActivity.class.getDeclaredField("mChatRevListener");
        // The field is private to ChatBaseActivity, so reflection reads the listener the screen
        // registered.
        listener.setAccessible(true);
        ((IChatRevListener) listener.get(chat)).onReceiveNewMsg(msg);
        // Gives the list time to draw the new row before it is searched.
        SignedInScreens.idle(1000);
        RunningApp.saveScreen(chat, "group-chat");

        ListView list = chat.findViewById(R.id.groupchat_list);
        // The text must be on screen with a size, and the sender's name must also be shown in the
        // list.
        TextView row = SignedInScreens.shown(list, "今天一起自习吗");
        assertNotNull(row);
        assertTrue(row.getHeight() > 0 && row.getWidth() > 0);
        assertNotNull(SignedInScreens.shown(list, "小红"));
        View input = chat.findViewById(R.id.groupchat_input_edittext);
        assertTrue(list.getHeight() > 0 && input.isShown() && input.getHeight() > 0);

        // 设置 on the title opens the group's settings, filled from the server's answer; quitting reports the server's refusal
        RunningApp.forgetClicks();
        // The title's right button opens the group's settings screen.
        chat.findViewById(R.id.kywidget_apptitle_right).performClick();
        Activity settings = app.openStarted();
        TextView name = settings.findViewById(R.id.groupchat_setting_name);
        assertEquals("北大考研群", name.getText().toString());
        assertTrue(name.getWidth() > 0 && name.getHeight() > 0);
        assertEquals("120", ((TextView) settings.findViewById(R.id.groupchat_setting_number)).getText().toString());
        // reject 0 in the answer leaves the tip switch on.
        assertTrue(((SwitchCompat) settings.findViewById(R.id.groupchat_setting_tip)).isChecked());
        RunningApp.saveScreen(settings, "group-chat-settings");
        RunningApp.forgetClicks();
        settings.findViewById(R.id.groupchat_setting_quit).performClick();
        // Quit first asks for confirmation, and tip_commit confirms it.
        Dialog sure = ShadowDialog.getLatestDialog();
        assertTrue(sure.isShowing());
        sure.findViewById(R.id.tip_commit).performClick();
        SignedInScreens.idle(1000);
        // The server's errmsg is shown as a toast, and the settings screen stays open.
        assertEquals("群主不能退出", ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());
    }
}
