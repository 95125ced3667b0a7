// Stand-in for the TAL chat SDK (com.ixlatra.chatsdk, a chat service not served by any registry):
// the chat server can't be reached, so login answers an access-server error and nothing is sent.
package com.ixlatra.chatsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One shared instance holds the init flag, the listener lists and both managers. login posts its
 * LoginResp to every client listener through the main looper, so a caller on the main thread sees
 * it only after login returns; login returns 0 once init has run, although the posted code is 5.
 * Room calls return 12 after init and 11 before, and nothing here ever calls the room or peer
 * listeners.
 */
public class ChatClient {
    /** Result codes as the app's Const maps them. */
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_ACCESS_SERVER_ERROR = 5;
    public static final int RESULT_UNINIT = 11;
    public static final int RESULT_UNLOGINED = 12;

    private static final ChatClient INSTANCE = new ChatClient();
    private final CopyOnWriteArrayList<IChatClientListener> listeners = new CopyOnWriteArrayList<>();
    private final RoomManager roomManager = new RoomManager();
    private final PeerManager peerManager = new PeerManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean inited;
    private PMDefs.LiveInfo liveInfo;
    private boolean foreground = true;

    public static ChatClient getInstance() {
        return INSTANCE;
    }

    public int init(Context context, String appId, String appKey, String workPath) {
        inited = true;
        return RESULT_SUCCESS;
    }

    public void unInit() {
        inited = false;
    }

    public void setLiveInfo(PMDefs.LiveInfo info) {
        liveInfo = info;
    }

    public void setForeground(boolean isForeground) {
        foreground = isForeground;
    }

    /** Answers on the main thread: uninitialised, or the server could not be reached. */
    public int login(String psId, String password) {
        final PMDefs.LoginResp resp = new PMDefs.LoginResp();
        resp.code = inited ? RESULT_ACCESS_SERVER_ERROR : RESULT_UNINIT;
        resp.info = "chat service not available";
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (IChatClientListener l : listeners) {
                    l.onLoginResponse(resp);
                }
            }
        });
        return inited ? RESULT_SUCCESS : RESULT_UNINIT;
    }

    public int logout(String reason) {
        return RESULT_SUCCESS;
    }

    public void addListener(IChatClientListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(IChatClientListener listener) {
        listeners.remove(listener);
    }

    public RoomManager getRoomManager() {
        return roomManager;
    }

    public PeerManager getPeerManager() {
        return peerManager;
    }

    private int notLoggedIn() {
        return inited ? RESULT_UNLOGINED : RESULT_UNINIT;
    }

    public class RoomManager {
        private final CopyOnWriteArrayList<IRoomChatListener> roomListeners = new CopyOnWriteArrayList<>();

        public int joinChatRooms(List<String> roomIds) {
            return notLoggedIn();
        }

        public int getRoomHistoryMessages(String roomId, long startMsgId) {
            return notLoggedIn();
        }

        public int sendRoomMessage(List<String> roomIds, String content, int priority) {
            return notLoggedIn();
        }

        public void addListener(IRoomChatListener listener) {
            if (listener != null && !roomListeners.contains(listener)) {
                roomListeners.add(listener);
            }
        }

        public void removeListener(IRoomChatListener listener) {
            roomListeners.remove(listener);
        }
    }

    public class PeerManager {
        private final CopyOnWriteArrayList<IPeerChatListener> peerListeners = new CopyOnWriteArrayList<>();

        public void addListener(IPeerChatListener listener) {
            if (listener != null && !peerListeners.contains(listener)) {
                peerListeners.add(listener);
            }
        }

        public void removeListener(IPeerChatListener listener) {
            peerListeners.remove(listener);
        }
    }
}
