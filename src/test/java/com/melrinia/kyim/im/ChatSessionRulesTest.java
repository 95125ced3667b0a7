/*
 * Drives the receive path without a socket, feeding JSON strings to a new ChatRevMsgImpl and then
 * reading the session manager, the message store and the system-message manager. login routes the
 * services for a user, lets the IM service react to the change, registers a notice listener that
 * records each unread/quiet count pair, and returns the receiver. Handling is asynchronous, so
 * each test polls with waitFor before asserting; the WebSocket test uses the same helper. userMsg
 * and sysMsg build the frames, and onEvent records the system events posted on the default
 * EventBus while the second test is registered.
 */
package com.melrinia.kyim.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daldaza.BaseApplication;
import com.melrinia.kyim.TestServices;
import com.melrinia.kyim.aservice.AIMService;
import com.melrinia.kyim.im.msg.ChatRevMsgImpl;
import com.melrinia.kyim.im.msg.MessageMag;
import com.melrinia.kyim.model.ChatEnum;
import com.melrinia.kyim.model.ChatMessageModel;
import com.melrinia.kyim.model.ChatSession;
import com.melrinia.kyim.model.IMChatSysEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** Received IM messages as the receive thread handles them: sessions, unread counts, the open chat, do-not-disturb and system messages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ChatSessionRulesTest {
    /**
     * Each entry is msgcount/disturbcount from one notice; the listener writes from another
     * thread, so every access locks the list.
     */
    private final List<String> notices = new ArrayList<>();
    /**
     * targetType/targetID/stype of each system event in the order posted, guarded by its own lock.
     */
    private final List<String> events = new ArrayList<>();

    private ChatRevMsgImpl login(String uid) throws Exception {
        TestServices.start(uid);
        new AIMService().onUserChange();
        // Registered on the shared session manager each time login runs.
        ChatSessionManager.getInstance().registerIChatNoticeListener(new IChatNoticeListener() {
            @Override
            public void onNoticeChange(int msgcount, int disturbcount, ChatMessageModel msg) {
                synchronized (notices) {
                    notices.add(msgcount + "/" + disturbcount);
                }
            }
        });
        return new ChatRevMsgImpl();
    }

    @Test
    public void receivedMessagesMakeSessionsWithUnreadCountsThatTheOpenChatReads() throws Exception {
        ChatRevMsgImpl rev = login("100");
        // Two texts from the same sender and one group image, with the group's ctime falling
        // between the two texts.
        rev.onReceiveMessage(userMsg(11, "hi", 1700000000));
        rev.onReceiveMessage(userMsg(12, "there", 1700000060));
        rev.onReceiveMessage("{\"action\":\"msg\",\"unique\":\"g\",\"to\":{\"type\":2,\"target\":\"9\",\"targetname\":\"Group\"},"
                + "\"from\":{\"uid\":\"300\",\"uname\":\"Wu\"},\"msg\":{\"id\":13,\"type\":\"img\",\"ctime\":1700000030}}");
        final ChatSessionManager sessions = ChatSessionManager.getInstance();
        // Two sessions, not three: both texts share one session for the sender, whose unread count
        // is 2.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return sessions.getChatSessionList().size() == 2 && sessions.getChatSessionList().get(0).unReadNum == 2;
            }
        });
        // The user's session leads because its latest ctime, 1700000060, is later than the group's
        // 1700000030.
        ChatSession user = sessions.getChatSessionList().get(0); // newest first
        // The session time is the ctime in milliseconds: 1700000060 becomes 1700000060000; the
        // name and preview come from the sender and the latest text.
        assertEquals(Arrays.asList("1", "200", "Li", "there", "2", "1700000060000"), Arrays.asList("" + user.targetType,
                "" + user.targetID, user.targetName, user.msg, "" + user.unReadNum, "" + user.utime));
        ChatSession group = sessions.getChatSessionList().get(1);
        // For an image the session keeps the message type, and the group has one unread.
        assertEquals(Arrays.asList("2", "9", "Group", "img", "1"), Arrays.asList("" + group.targetType, "" + group.targetID,
                group.targetName, group.msgType, "" + group.unReadNum));

        // Opening the chat with the sender clears that session's unread count and leaves none of
        // its rows in RECEIVE state.
        ChatSession open = new ChatSession();
        open.targetType = 1;
        open.targetID = 200;
        sessions.setCurrentChatSession(open);
        assertEquals(0, sessions.getChatSessionList().get(0).unReadNum);
        assertEquals(0, MessageMag.getInstance().findMsgCountByState("1", "200", ChatEnum.ChatMsgStateEnum.RECEIVE));
        // A message that arrives while its chat is open updates the preview but adds no unread.
        rev.onReceiveMessage(userMsg(14, "still here", 1700000090));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "still here".equals(sessions.getChatSessionList().get(0).msg);
            }
        });
        assertEquals(0, sessions.getChatSessionList().get(0).unReadNum);

        sessions.addDisturbInfo("2", "9");
        assertTrue(sessions.isDisturbMsg(2, 9));
        synchronized (notices) {
            // After the user's session was read only the group's single message is unread, giving
            // 1/0 before the group is muted.
            assertTrue(notices.contains("1/0"));
            assertTrue(notices.contains("0/1")); // the group's unread count moves to the quiet total
        }
        // Removing the group's tracking drops its session and leaves the user's.
        sessions.removeAllTrack(2, 9);
        assertEquals(1, sessions.getChatSessionList().size());
    }

    @Test
    public void systemMessagesDeleteBanAndReplaceTheQuietListWithoutTouchingSessions() throws Exception {
        // Lets onEvent collect the system events; the finally block unregisters it so this
        // instance records nothing from later tests.
        EventBus.getDefault().register(this);
        try {
            ChatRevMsgImpl rev = login("101");
            rev.onReceiveMessage(userMsg(21, "hello", 1700000000));
            // The del message names id 21, the text just received; afterwards no stored message
            // from that sender remains, yet the session keeps its preview.
            rev.onReceiveMessage(sysMsg("del", 21, "\"type\":1,\"target\":\"101\""));
            rev.onReceiveMessage(sysMsg("ban", 22, "\"type\":2,\"target\":\"9\""));
            // The replace inserts an ids map before stype that lists users 200 and 201 and group 9
            // as the new quiet list.
            rev.onReceiveMessage(sysMsg("disturb", 23, "\"type\":1,\"target\":\"101\"").replace("\"stype\"",
                    "\"ids\":{\"1\":[200,201],\"2\":[9]},\"stype\""));
            rev.onReceiveMessage(sysMsg("coming", 24, "\"type\":2,\"target\":\"9\""));
            // Waits on the group's quiet flag, which the disturb message sets.
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return ChatSessionManager.getInstance().isDisturbMsg(2, 9);
                }
            });
            assertTrue(ChatSysMsgManager.getInstance().isBan(2, 9));
            assertTrue(ChatSessionManager.getInstance().isDisturbMsg(1, 201));
            assertTrue(MessageMag.getInstance().findMsgLast(ChatEnum.ChatSendMsgTypeEnum.USERS, "200", 5).isEmpty());
            List<ChatSession> list = ChatSessionManager.getInstance().getChatSessionList();
            assertEquals(1, list.size());
            assertEquals("hello", list.get(0).msg);
            // The user's session is flagged quiet because user 200 is in the new list.
            assertTrue(list.get(0).isDisturb);

            rev.onReceiveMessage(sysMsg("cancelban", 25, "\"type\":2,\"target\":\"9\""));
            // Checking the flag alone could pass before the second event arrives, so both are
            // required.
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    synchronized (events) {
                        // the event is posted after the state changes
                        return !ChatSysMsgManager.getInstance().isBan(2, 9) && events.size() > 1;
                    }
                }
            });
            synchronized (events) {
                // Only ban and cancelban reached this subscriber; del, disturb and coming posted
                // no event that it saw.
                assertEquals(Arrays.asList("2/9/ban", "2/9/cancelban"), events);
            }
            // The ban was already lifted, so this checks that a user change leaves it lifted.
            new AIMService().onUserChange();
            assertFalse(ChatSysMsgManager.getInstance().isBan(2, 9));
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void aResentMessageUpdatesItsRowAndHistoryPagesBackFromARow() throws Exception {
        ChatRevMsgImpl rev = login("103");
        // Five texts with ids 41 to 45, each ctime one second later than the last.
        for (int id = 41; id <= 45; id++) {
            rev.onReceiveMessage(userMsg(id, "m" + id, 1700000000 + id));
        }
        rev.onReceiveMessage(userMsg(43, "again", 1700000043)); // the server sends what the client may have missed
        final MessageMag messages = MessageMag.getInstance();
        // Five rows, not six: the second copy of id 43 rewrites its row, which sits at index 2 in
        // either order.
        waitFor(() -> {
            List<ChatMessageModel> rows = messages.findMsgLast(ChatEnum.ChatSendMsgTypeEnum.USERS, "200", 10);
            return rows.size() == 5 && "again".equals(rows.get(2).msg.msg);
        });
        List<ChatMessageModel> all = messages.findMsgLast(ChatEnum.ChatSendMsgTypeEnum.USERS, "200", 10);
        assertEquals(5, all.size());
        // The highest stored message id stays 45; the resent 43 does not change it.
        assertEquals(45, messages.findMaxMsgid());
        // Paging from id 43's row with a limit of 2 gives 43 then 42, so the page starts at that
        // row itself and moves to older ids.
        List<ChatMessageModel> page = messages.findMsgBefore(ChatEnum.ChatSendMsgTypeEnum.USERS, "200", all.get(2).rowid, 2);
        assertEquals(Arrays.asList(43L, 42L), Arrays.asList(page.get(0).msg.id, page.get(1).msg.id));
    }

    @Subscribe
    public void onEvent(IMChatSysEvent event) {
        synchronized (events) {
            events.add(event.targetType + "/" + event.targetID + "/" + event.stype);
        }
    }

    /**
     * A text from user 200 to the current TestServices user; unique is u plus the id, so a resent
     * id repeats the unique key as well.
     */
    private static String userMsg(int id, String text, long ctime) {
        return "{\"action\":\"msg\",\"unique\":\"u" + id + "\",\"to\":{\"type\":1,\"target\":\"" + TestServices.uid + "\"},"
                + "\"from\":{\"uid\":\"200\",\"uname\":\"Li\",\"icon\":\"li.png\"},"
                + "\"msg\":{\"id\":" + id + ",\"type\":\"txt\",\"msg\":\"" + text + "\",\"ctime\":" + ctime + "}}";
    }

    /**
     * A sys message of the given stype with no text or ctime; to is spliced in raw as the body of
     * the to object, and the single stype key is what the disturb frame's replace targets.
     */
    private static String sysMsg(String stype, int id, String to) {
        return "{\"action\":\"msg\",\"unique\":\"s" + id + "\",\"to\":{" + to + "},\"from\":{\"uid\":\"200\"},"
                + "\"msg\":{\"id\":" + id + ",\"type\":\"sys\",\"stype\":\"" + stype + "\"}}";
    }

    /**
     * Polls up to 100 times at 50 ms, about 5 s, then calls the condition once more so a timeout
     * fails on its final value.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }
}
