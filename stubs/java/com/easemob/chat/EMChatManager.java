// Stand-in for Easemob 2.x (not served by any registry; the Easemob chat service cannot be had here): the chat calls. Login fails with "service not available"; there are no conversations, messages or unread messages; logout, with no session to end, succeeds.
package com.easemob.chat;

import com.easemob.EMCallBack;

public final class EMChatManager {
    /** The error code that login answers with: the service is not there. */
    public static final int ERROR_SERVICE_UNAVAILABLE = -1;
    private static final String SERVICE_UNAVAILABLE = "Easemob chat service is not available in this build";
    private static final String INCOMING_CALL_ACTION = "com.easemob.chat.action.INCOMING_CALL";
    private static final EMChatManager INSTANCE = new EMChatManager();

    private EMChatManager() {
    }

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public void login(String username, String password, EMCallBack callback) {
        if (callback != null) {
            callback.onError(ERROR_SERVICE_UNAVAILABLE, SERVICE_UNAVAILABLE);
        }
    }

    public void logout() {
    }

    public void logout(EMCallBack callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** There are no stored conversations to load. */
    public void loadAllConversations() {
    }

    /** There are no stored conversations to load: done at once. */
    public void loadAllConversations(EMCallBack callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public int getUnreadMsgsCount() {
        return 0;
    }

    /** No message is ever received, so none is found: null. */
    public EMMessage getMessage(String msgId) {
        return null;
    }

    /** Nothing can be fetched without the service. */
    public void asyncFetchMessage(EMMessage message) {
    }

    /** Not logged in: the nickname is not changed. */
    public boolean updateCurrentUserNick(String nick) {
        return false;
    }

    /** The action of the incoming-call broadcast; without the service it is never sent. */
    public String getIncomingCallBroadcastAction() {
        return INCOMING_CALL_ACTION;
    }

    /** There is no call to end. */
    public void endCall() {
    }
}
