package com.melrinia.kychat.bunisess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.daldaza.BaseApplication;
import com.google.gson.Gson;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kybaseapp.ServiceRoutes;
import com.melrinia.kybaseapp.iservice.IAppService;
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.melrinia.kychat.bunisess.msg.MessageMag;
import com.melrinia.kychat.model.ChatEnum.ChatMsgStateEnum;
import com.melrinia.kychat.model.ChatEnum.ChatSendMsgTypeEnum;
import com.melrinia.kychat.model.ChatMessageModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import okio.ByteString;
import okio.GzipSink;

/** Group chat: the per-user message cache, and messages and receipts over the chat WebSocket into it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ChatManagerTest {
    /**
     * Every message in these tests goes to a group conversation, whose type in the JSON is
     * chatgroups.
     */
    private static final ChatSendMsgTypeEnum GROUP = ChatSendMsgTypeEnum.CHATGROUPS;

    private static void login(String uid) throws Exception {
        Map<String, Object> login = new HashMap<>();
        login.put("getUID", uid);
        login.put("getUName", "me");
        login.put("getTalAccToken", "tok");
        ServiceRoutes.route(ArouterTurn.AROUTER_LOGIN_LOGINSERVICE, "login", ILoginService.class, login);
        Map<String, Object> app = new HashMap<>();
        app.put("getHomeTabActivityClassName", Activity.class);
        app.put("getInnerSchema", "melrinia://?");
        app.put("getKYBAuthCookieName", "KYB_AUTH");
        app.put("getQZBAuthCookieName", "QZB_AUTH");
        ServiceRoutes.route(ArouterTurn.AROUTER_APP_APPSERVICE, "app", IAppService.class, app);
        MessageMag.getInstance().onUserChange();
    }

    /**
     * Parses a test message with Gson; the JSON uses unquoted names and single quotes, which
     * Gson's fromJson reads leniently.
     */
    private static ChatMessageModel msg(String json) {
        return new Gson().fromJson(json, ChatMessageModel.class);
    }

    @Test
    public void theCacheKeepsOneRowPerMessageIdTracksUnreadStatesAndBelongsToItsUser() throws Exception {
        login("u1");
        MessageMag mag = MessageMag.getInstance();
        // Four group messages: a and a2 share id 11, the sys message reuses id 11, and b has id
        // 12.
        mag.insertMessage(msg("{state:30,to:{type:'chatgroups',target:'g1'},msg:{type:'txt',msg:'a',id:11}}"));
        mag.insertMessage(msg("{state:30,to:{type:'chatgroups',target:'g1'},msg:{type:'txt',msg:'a2',id:11}}"));
        mag.insertMessage(msg("{state:30,to:{type:'chatgroups',target:'g1'},msg:{type:'sys',msg:'s',id:11}}"));
        mag.insertMessage(msg("{state:40,to:{type:'chatgroups',target:'g1'},msg:{type:'txt',msg:'b',id:12}}"));
        // other conversation types are not stored
        assertEquals(0L, mag.insertMessage(msg("{to:{type:'users',target:'g1'},msg:{type:'txt',id:13}}")));

        // Four inserts leave three rows: a2 replaced a, the sys message kept a row of its own, and
        // the rows come newest first, b before a2.
        List<ChatMessageModel> last = mag.findMsgLast(GROUP, "g1", 10);
        assertEquals(3, last.size());
        assertEquals("b", last.get(0).msg.msg);
        assertEquals("a2", last.get(2).msg.msg);
        // Two of the three rows are in the RECEIVE state.
        assertEquals(2L, mag.findMsgCountByState(GROUP, "g1", ChatMsgStateEnum.RECEIVE));
        assertEquals(2, mag.findMsgBefore(GROUP, "g1", last.get(1).rowid, 10).size());

        // Moves every RECEIVE row of g1 to NORMAL.
        mag.updateMsgState(GROUP, "g1", ChatMsgStateEnum.RECEIVE, ChatMsgStateEnum.NORMAL);
        assertEquals(0L, mag.findMsgCountByState(GROUP, "g1", ChatMsgStateEnum.RECEIVE));
        // Deleting by message id 12 removes b.
        mag.deleteMsgByMsgID(msg("{to:{type:'chatgroups',target:'g1'},msg:{type:'del',id:12}}"));
        assertEquals(2, mag.findMsgLast(GROUP, "g1", 10).size());

        // Under u2 the same group is empty, and switching back to u1 finds its two rows again, so
        // the stored messages are kept per user.
        login("u2");
        assertTrue(mag.findMsgLast(GROUP, "g1", 10).isEmpty());
        login("u1");
        assertEquals(2, mag.findMsgLast(GROUP, "g1", 10).size());
    }

    @Test
    public void messagesFromTheSocketAreCachedAsUnreadAndASentMessageIsConfirmedByItsReceipt() throws Exception {
        login("u3");
        // Server-side queues: one for the opened socket and one for each text frame the app sends.
        final BlockingQueue<WebSocket> opened = new LinkedBlockingQueue<>();
        final BlockingQueue<String> fromApp = new LinkedBlockingQueue<>();
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                opened.add(webSocket);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                fromApp.add(text);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                // Echoes the close so that the app's socket can finish closing.
                webSocket.close(code, reason);
            }
        }));
        server.start();
        ChatManager chat = ChatManager.getInstance();
        try {
            // The trailing slash matters: the app appends the port and path after the domain, so
            // the request path comes out as /:9502/chat, as asserted below.
            BaseUrlConstant.setChatDomain(server.getHostName() + ":" + server.getPort() + "/");
            final BlockingQueue<ChatMessageModel> received = new LinkedBlockingQueue<>();
            // New messages and receipts go into the same queue and are read in the order the test
            // expects them.
            chat.setIChatRecListener(new IChatRevListener() {
                @Override
                public void onReceiveNewMsg(ChatMessageModel m) {
                    received.add(m);
                }

                @Override
                public void onReceiveMsgReceipt(ChatMessageModel m) {
                    received.add(m);
                }
            });
            chat.openChatConnect();
            // Waits up to 10 s for the server side of the socket to open.
            WebSocket socket = opened.poll(10, TimeUnit.SECONDS);
            assertEquals("/:9502/chat", server.takeRequest().getPath());

            // Frames are sent as gzip-compressed binary, which the app decompresses to get the
            // JSON.
            socket.send(gzip("{action:'msg',unique:'u1',ctime:100,to:{type:'chatgroups',target:'g9'},"
                    + "msg:{type:'txt',msg:'hi',id:5},from:{uid:'7',uname:'A'}}"));
            assertEquals("hi", received.poll(10, TimeUnit.SECONDS).msg.msg);
            MessageMag mag = MessageMag.getInstance();
            // The received group message is stored in the RECEIVE state under g9.
            assertEquals(1L, mag.findMsgCountByState(GROUP, "g9", ChatMsgStateEnum.RECEIVE));

            // Sending needs an established connection, so the test waits up to about five seconds
            // for isConnected.
            for (int i = 0; i < 100 && !chat.isConnected(); i++) {
                Thread.sleep(50);
            }
            // The outgoing message is stored first with unique u2 and then sent; the receipt below
            // is matched to it by that unique.
            ChatMessageModel out = msg("{action:'msg',unique:'u2',state:10,to:{type:'chatgroups',target:'g9'},msg:{type:'txt',msg:'yo'}}");
            mag.insertMessage(out);
            chat.sendChatMessage(out);
            assertTrue(fromApp.poll(10, TimeUnit.SECONDS).contains("\"unique\":\"u2\""));
            // The receipt's res entry carries 88; after it the stored message is NORMAL and its
            // msg.id is 88.
            socket.send(gzip("{action:'res',unique:'u2',res:[{state:88,msg:''}]}"));
            assertEquals("u2", received.poll(10, TimeUnit.SECONDS).unique);
            List<ChatMessageModel> normal = mag.findMsgByState(GROUP, "g9", ChatMsgStateEnum.NORMAL);
            assertEquals(1, normal.size());
            assertEquals(88L, normal.get(0).msg.id);
            // the app is in the background: the group's message is also a notification
            List<Notification> posted = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
            assertEquals("[群消息]A:hi", shadowOf(posted.get(0)).getContentText().toString());
        } finally {
            // Closes the shared ChatManager and waits for the disconnect, so the next test starts
            // from a closed connection.
            chat.closeChatConnect();
            for (int i = 0; i < 100 && chat.isConnected(); i++) {
                Thread.sleep(50);
            }
            server.shutdown();
        }
    }

    @Test
    public void aCloseDuringTheHandshakeLeavesTheChatDisconnected() throws Exception {
        login("u4");
        MockWebServer server = new MockWebServer();
        // The upgrade answer's headers are held back 500 ms, so the close below happens while the
        // handshake is still pending.
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
        }).setHeadersDelay(500, TimeUnit.MILLISECONDS));
        server.start();
        ChatManager chat = ChatManager.getInstance();
        try {
            BaseUrlConstant.setChatDomain(server.getHostName() + ":" + server.getPort() + "/");
            chat.openChatConnect();
            chat.closeChatConnect();
            // Gives a late connect up to two seconds to appear; none may appear.
            for (int i = 0; i < 40 && !chat.isConnected(); i++) {
                Thread.sleep(50);
            }
            assertFalse(chat.isConnected());
        } finally {
            chat.closeChatConnect();
            server.shutdown();
        }
    }

    @Test
    @Config(instrumentedPackages = "com.melrinia.kychat.bunisess.conn") // its clock is the one the test advances
    public void afterTheNetworkDropsAndReturnsWhileTheHeartThreadIsBusyTheNewSocketStillBeats() throws Exception {
        login("u5");
        final BlockingQueue<String> second = new LinkedBlockingQueue<>();
        MockWebServer server = new MockWebServer();
        // The first socket's heartbeats go to a queue nobody reads; only the second socket, opened
        // by the reconnect, is checked.
        server.enqueue(new MockResponse().withWebSocketUpgrade(beats(new LinkedBlockingQueue<String>())));
        server.enqueue(new MockResponse().withWebSocketUpgrade(beats(second)));
        server.start();
        final ChatManager chat = ChatManager.getInstance();
        List<Looper> hearts = new ArrayList<>();
        try {
            BaseUrlConstant.setChatDomain(server.getHostName() + ":" + server.getPort() + "/");
            chat.openChatConnect();
            for (int i = 0; i < 100 && !chat.isConnected(); i++) {
                Thread.sleep(50);
            }
            // Pauses the looper of each live heart thread, so that work posted to it, including
            // the stop, waits until unPause.
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if ("ChatHeart Message Service".equals(looper.getThread().getName()) && looper.getThread().isAlive()) {
                    hearts.add(looper);
                    shadowOf(looper).pause();
                }
            }
            // the network drops and comes back before the heart thread handles the stop
            chat.stopOnNetWorkDisable();
            // Waits for the disconnect that the network loss causes.
            for (int i = 0; i < 100 && chat.isConnected(); i++) {
                Thread.sleep(50);
            }
            // Reconnects while the heart thread is still paused; the server answers with the
            // second socket.
            chat.openChatConnect();
            for (int i = 0; i < 100 && !chat.isConnected(); i++) {
                Thread.sleep(50);
            }
            ShadowSystemClock.advanceBy(Duration.ofSeconds(30)); // a heartbeat interval without a message
            // Once released, the heart thread handles the pending work, and a heartbeat must still
            // reach the new socket within 10 s.
            for (Looper looper : hearts) {
                shadowOf(looper).unPause();
            }
            assertNotNull(second.poll(10, TimeUnit.SECONDS));
        } finally {
            // Unpaused again in case an assertion threw before the release, so that no looper
            // stays paused.
            for (Looper looper : hearts) {
                shadowOf(looper).unPause();
            }
            chat.closeChatConnect();
            for (int i = 0; i < 100 && chat.isConnected(); i++) {
                Thread.sleep(50);
            }
            server.shutdown();
        }
    }

    /** A socket that echoes the close and queues each heartbeat frame the app sends it. */
    private static WebSocketListener beats(final BlockingQueue<String> heartbeats) {
        return new WebSocketListener() {
            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(code, reason);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                // Only frames containing heartbeat are queued; the app's other frames are ignored.
                if (text.contains("heartbeat")) {
                    heartbeats.add(text);
                }
            }
        };
    }

    /**
     * Compresses the UTF-8 text into a gzip byte string. close has to come before reading, because
     * it writes the rest of the compressed data and the gzip trailer.
     */
    private static ByteString gzip(String text) throws Exception {
        Buffer out = new Buffer();
        GzipSink sink = new GzipSink(out);
        Buffer in = new Buffer().writeUtf8(text);
        sink.write(in, in.size());
        sink.close();
        return out.readByteString();
    }
}
