/*
 * Runs the chat manager against a local MockWebServer WebSocket endpoint and checks what reaches
 * the message store and the session list. Each test logs in a user through TestServices, lets the
 * IM service react to the user change, queues one or two upgrade responses, points the IM domain
 * at the server and opens the connection. Frames arrive on other threads, so the tests poll with
 * ChatSessionRulesTest.waitFor before asserting. The first test covers a gzip-compressed incoming
 * frame, a sent message updated by its receipt, the connect path and the heartbeat; the second
 * pauses the heartbeat looper across a drop and a reconnect. Both close the shared singleton's
 * connection and wait for it to drop before the server stops.
 */
package com.melrinia.kyim.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.daldaza.BaseApplication;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kyim.TestServices;
import com.melrinia.kyim.aservice.AIMService;
import com.melrinia.kyim.im.msg.MessageMag;
import com.melrinia.kyim.model.ChatEnum;
import com.melrinia.kyim.model.ChatMessageModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okio.Buffer;
import okio.GzipSink;
import okio.Okio;
import okio.BufferedSink;

/** The IM connection against a WebSocket server: gzip frames in, a sent message answered by its receipt. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ChatManagerWebSocketTest {

    @Test
    public void receivesCompressedFramesAndMarksASentMessageByItsReceipt() throws Exception {
        TestServices.start("102");
        new AIMService().onUserChange();
        // The server's listener thread writes it while the test thread reads it, hence a
        // copy-on-write list.
        final List<String> fromClient = new CopyOnWriteArrayList<>();
        MockWebServer server = new MockWebServer();
        // This single queued upgrade answers only the first connection; the server pushes the
        // compressed frame as soon as the socket opens.
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                // Sent as a binary frame of gzip bytes, so the client has to inflate binary frames
                // before it can parse the message.
                webSocket.send(gzip("{\"action\":\"msg\",\"unique\":\"m1\",\"to\":{\"type\":1,\"target\":\"102\"},"
                        + "\"from\":{\"uid\":\"200\",\"uname\":\"Li\"},\"msg\":{\"id\":31,\"type\":\"txt\",\"msg\":\"zipped\",\"ctime\":1700000000}}"));
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                // Echoes the close code so the closing handshake completes and the client can
                // report itself disconnected.
                webSocket.close(code, null);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                fromClient.add(text);
                // Only the frame carrying the outgoing message's unique key gets a receipt; the
                // assertions below expect its state 77 and ctime to end up on the stored row.
                if (text.contains("\"unique\":\"send-1\"")) {
                    webSocket.send("{\"action\":\"res\",\"unique\":\"send-1\",\"ctime\":1700000100,\"res\":[{\"state\":77}]}");
                }
            }
        }));
        ((QueueDispatcher) server.getDispatcher()).setFailFast(true); // reconnects after the test find no socket
        server.start();
        // the IM base is ws://<domain>:9501; the domain setting points it at the test server's port and path
        BaseUrlConstant.setIMDomain(server.getHostName() + ":" + server.getPort() + "/im?port=");
        // A process-wide singleton shared with other tests, which is why the finally block closes
        // its connection.
        final ChatManager chat = ChatManager.getInstance();
        try {
            chat.openChatConnect();
            // Waits until the socket is up and the inflated message is stored under the sender's
            // id 200, not under the target 102.
            ChatSessionRulesTest.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return chat.isConnected() && !MessageMag.getInstance().findMsgLast(ChatEnum.ChatSendMsgTypeEnum.USERS, "200", 5).isEmpty();
                }
            });
            assertEquals("zipped", MessageMag.getInstance().findMsgLast(ChatEnum.ChatSendMsgTypeEnum.USERS, "200", 1).get(0).msg.msg);
            assertEquals("zipped", ChatSessionManager.getInstance().getChatSessionList().get(0).msg);

            ChatMessageModel out = new ChatMessageModel();
            out.unique = "send-1";
            out.from.uid = "102";
            out.to.type = 1;
            out.to.target = "200";
            out.msg.type = "txt";
            out.msg.msg = "reply";
            // Starts as NEW; the wait below expects the receipt to move it to NORMAL.
            out.state = ChatEnum.ChatMsgStateEnum.NEW.getValue();
            out.checkTalkInfo();
            // The wait checks the latest stored row, so the message goes into the store, and its
            // row id onto the model, before it is sent.
            out.rowid = MessageMag.getInstance().insertMessage(out);
            chat.sendChatMessage(out);
            ChatSessionRulesTest.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    ChatMessageModel last = MessageMag.getInstance().findMsgLast(ChatEnum.ChatSendMsgTypeEnum.USERS, "200", 1).get(0);
                    return last.state == ChatEnum.ChatMsgStateEnum.NORMAL.getValue();
                }
            });
            ChatMessageModel sent = MessageMag.getInstance().findMsgLast(ChatEnum.ChatSendMsgTypeEnum.USERS, "200", 1).get(0);
            // The receipt's state value 77 becomes the message id, and its ctime 1700000100
            // becomes the message time.
            assertEquals(77L, sent.msg.id);
            assertEquals(1700000100L, sent.msg.ctime);
            // takeRequest returns the upgrade request, whose path shows the port suffix appended
            // to the domain setting.
            assertTrue(server.takeRequest().getPath().startsWith("/im?port=:9501"));
            boolean heartbeat = false;
            // Any client frame containing type 4 counts as a heartbeat; one is enough.
            for (String frame : fromClient) {
                heartbeat |= frame.contains("\"type\":4");
            }
            assertTrue(heartbeat);
        } finally {
            chat.closeChatConnect();
            // Waits up to 100 × 50 ms, about 5 s, for the socket to drop before the server shuts
            // down.
            for (int i = 0; i < 100 && chat.isConnected(); i++) {
                Thread.sleep(50);
            }
            server.shutdown();
        }
    }

    @Test
    public void afterTheNetworkDropsAndReturnsWhileTheHeartThreadIsBusyTheNewSocketStillBeats() throws Exception {
        TestServices.start("103");
        new AIMService().onUserChange();
        // One queue per socket, so a heartbeat on the second connection cannot be mistaken for one
        // on the first.
        final BlockingQueue<String> first = new LinkedBlockingQueue<>();
        final BlockingQueue<String> second = new LinkedBlockingQueue<>();
        MockWebServer server = new MockWebServer();
        // The two upgrades answer the first and second connections in that order; fail-fast makes
        // any later connection fail.
        server.enqueue(new MockResponse().withWebSocketUpgrade(beats(first)));
        server.enqueue(new MockResponse().withWebSocketUpgrade(beats(second)));
        ((QueueDispatcher) server.getDispatcher()).setFailFast(true);
        server.start();
        BaseUrlConstant.setIMDomain(server.getHostName() + ":" + server.getPort() + "/im?port=");
        final ChatManager chat = ChatManager.getInstance();
        List<Looper> hearts = new ArrayList<>();
        try {
            chat.openChatConnect();
            // A heartbeat on the first socket proves the heart thread is running before its looper
            // is paused.
            assertNotNull(first.poll(10, TimeUnit.SECONDS));
            // Finds the heart thread's looper by its thread name and pauses it, so work posted to
            // it queues up instead of running.
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if ("ChatHeart Message Service".equals(looper.getThread().getName()) && looper.getThread().isAlive()) {
                    hearts.add(looper);
                    shadowOf(looper).pause();
                }
            }
            // the network drops and comes back before the heart thread handles the stop
            chat.stopOnNetWorkDisable();
            // Waits for the disconnect while the paused heart thread still holds the queued stop.
            ChatSessionRulesTest.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return !chat.isConnected();
                }
            });
            // Reconnects while that stop is still waiting on the heart thread.
            chat.openChatConnect();
            ChatSessionRulesTest.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return chat.isConnected();
                }
            });
            // Unpausing runs the queued work; the second socket must then get a heartbeat within
            // 10 s, so the late stop must not silence the new connection.
            for (Looper looper : hearts) {
                shadowOf(looper).unPause();
            }
            assertNotNull(second.poll(10, TimeUnit.SECONDS));
        } finally {
            // Unpaused again in case an assertion failed while the loopers were still paused.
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
                webSocket.close(code, null);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                // Only frames containing type 4 are queued, so other client frames never satisfy
                // the polls.
                if (text.contains("\"type\":4")) {
                    heartbeats.add(text);
                }
            }
        };
    }

    /**
     * Returns the gzip bytes of the UTF-8 text; the sink is closed before the buffer is read so
     * the gzip trailer is written.
     */
    private static okio.ByteString gzip(String text) {
        try {
            Buffer buffer = new Buffer();
            BufferedSink sink = Okio.buffer(new GzipSink(buffer));
            sink.writeUtf8(text);
            sink.close();
            return buffer.readByteString();
        } catch (java.io.IOException e) {
            // Turns the checked IOException into a test failure.
            throw new AssertionError(e);
        }
    }
}
