package com.melrinia.kyim.ui.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.garrora.melrinia.RunningApp;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kyim.R;
import com.melrinia.kyim.im.ChatManager;
import com.melrinia.kylogin.LoginManager;
import com.melrinia.kyucenter.SignedInScreens;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The IM session list as its link opens it for a signed-in user whose account has IM: the list binds
 * the chat service, which connects to the IM server (a local WebSocket server); a message it sends
 * shows as its sender's session row, and a refused connection shows the service's error tip.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ChatSessionScreenTest {
    private final MockWebServer im = new MockWebServer();
    private SignedInScreens app;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @After
    public void close() throws Exception {
        ChatManager chat = ChatManager.getInstance();
        chat.closeChatConnect();
        for (int i = 0; i < 100 && chat.isConnected(); i++) {
            Thread.sleep(50);
        }
        im.shutdown();
        app.close();
    }

    private Activity openSessions(final MockResponse answer) throws Exception {
        // every connection (the service reconnects after an error) gets the same answer
        im.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer;
            }
        });
        im.start();
        // the IM address is ws://<domain>:9501; the domain setting points it at the local server's port and path
        BaseUrlConstant.setIMDomain(im.getHostName() + ":" + im.getPort() + "/im?port=");
        app = new SignedInScreens(new HashMap<String, String>());
        LoginManager.getUserBasicInfoModel().isim = 1;
        return app.openByLink("melrinia://?act=chat_sessionlist");
    }

    @Test
    public void aReceivedMessageShowsAsItsSendersSession() throws Exception {
        Activity sessions = openSessions(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                webSocket.send("{\"action\":\"msg\",\"unique\":\"m1\",\"to\":{\"type\":1,\"target\":\"11\"},"
                        + "\"from\":{\"uid\":\"200\",\"uname\":\"李老师\"},\"msg\":{\"id\":31,\"type\":\"txt\",\"msg\":\"明天上课\",\"ctime\":1790000000}}");
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(code, null);
            }
        }));
        TextView name = null;
        for (int i = 0; i < 200 && name == null; i++) {
            SignedInScreens.idle(50);
            name = SignedInScreens.shown(sessions.findViewById(R.id.activity_chatsession_list), "李老师");
        }
        RunningApp.saveScreen(sessions, "im-sessions");
        SignedInScreens.shownWithHeight(sessions.findViewById(R.id.activity_chatsession_list), "李老师");
        SignedInScreens.shownWithHeight(sessions.findViewById(R.id.activity_chatsession_list), "明天上课");

        // the session opens its chat, which shows the received message
        RunningApp.forgetClicks();
        SignedInScreens.tapRow(name);
        Activity chat = app.openStarted();
        RunningApp.saveScreen(chat, "im-session-chat");
        SignedInScreens.shownWithHeight(chat.findViewById(R.id.groupchat_list), "明天上课");
    }

    @Test
    public void aRefusedConnectionShowsTheServiceErrorTip() throws Exception {
        Activity sessions = openSessions(new MockResponse().setResponseCode(403));
        TextView tip = sessions.findViewById(R.id.activity_chatsession_errortip);
        for (int i = 0; i < 200 && !tip.isShown(); i++) {
            SignedInScreens.idle(50);
        }
        RunningApp.saveScreen(sessions, "im-sessions-error");
        assertTrue(tip.isShown() && tip.getHeight() > 0);
        assertEquals("消息服务连接中断", tip.getText().toString());
    }
}
