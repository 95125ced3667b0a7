package com.garrora.melrinia.ui.activity.chat;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garrora.melrinia.bean.ChatEnum.ChatMsgStateEnum;
import com.garrora.melrinia.bean.ChatEnum.ChatSendMsgTypeEnum;
import com.garrora.melrinia.bean.ChatMessageModel;
import com.garrora.melrinia.bean.ChatMsgTarget;
import com.garrora.melrinia.business.chat2.ChatCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The chat screens' state of the group chats in this session: the chat open on screen, the groups
 * whose tips are off (switched off here, or refused by the server), and the unread count and last
 * message that screens show for a group, read from the local message cache, where received and
 * not yet seen messages have state RECEIVE. The chat record store keeps the lasting copy of the
 * mute flags.
 */
public final class ChatManager {

    private static final ChatManager instance = new ChatManager();

    private final Map<String, WeakReference<TextView>[]> shownGroups = new HashMap<>();
    private final Set<String> tipOffGroups = new HashSet<>();
    private final Set<String> rejectedTargets = new HashSet<>();
    private ChatMsgTarget currentTarget;

    public static ChatManager getInstance() {
        return instance;
    }

    private ChatManager() {
    }

    public synchronized void setCurrentTarget(ChatMsgTarget target) {
        currentTarget = target;
    }

    /** Clears the open chat only when it is this one (a newer screen may have set its own). */
    public synchronized void removeCurrentTarget(ChatMsgTarget target) {
        if (currentTarget == target) {
            currentTarget = null;
        }
    }

    /** The group's messages were seen: its RECEIVE messages become NORMAL. */
    public void markTargetRead(String target) {
        if (TextUtils.isEmpty(target)) {
            return;
        }
        ChatCache.getInstance().updateState(ChatSendMsgTypeEnum.CHATGROUPS, target,
                ChatMsgStateEnum.RECEIVE, ChatMsgStateEnum.NORMAL);
        refresh(target);
    }

    public synchronized void addRejectedTarget(String target) {
        rejectedTargets.add(target);
    }

    public synchronized void removeRejectedTarget(String target) {
        rejectedTargets.remove(target);
    }

    public synchronized void enableGroupTip(String groupId) {
        tipOffGroups.remove(groupId);
    }

    public synchronized void disableGroupTip(String groupId) {
        tipOffGroups.add(groupId);
    }

    /** The user left the group: its shown views are emptied and no longer followed. */
    public synchronized void unsubscribeGroup(String groupId) {
        WeakReference<TextView>[] views = shownGroups.remove(groupId);
        if (views != null) {
            show(views[0], null);
            show(views[1], null);
        }
        tipOffGroups.remove(groupId);
        rejectedTargets.remove(groupId);
    }

    /** Deletes the group's stored messages. */
    public void removeGroupConversation(String groupId) {
        if (!TextUtils.isEmpty(groupId)) {
            ChatCache.getInstance().deleteOlder(ChatSendMsgTypeEnum.CHATGROUPS, groupId, Long.MAX_VALUE);
        }
    }

    /**
     * Shows the group's last message in lastMsg and its unread count in unreadNum (hidden at 0);
     * either view may be null. Marking the group read refreshes them.
     */
    @SuppressWarnings("unchecked")
    public void showUnreadCount(String groupId, TextView lastMsg, TextView unreadNum, String schoolId) {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        synchronized (this) {
            shownGroups.put(groupId, new WeakReference[]{new WeakReference<>(lastMsg), new WeakReference<>(unreadNum)});
        }
        refresh(groupId);
    }

    private void refresh(String groupId) {
        WeakReference<TextView>[] views;
        synchronized (this) {
            views = shownGroups.get(groupId);
        }
        if (views == null) {
            return;
        }
        ChatCache cache = ChatCache.getInstance();
        long unread = cache.countByState(ChatSendMsgTypeEnum.CHATGROUPS, groupId, ChatMsgStateEnum.RECEIVE);
        ArrayList<ChatMessageModel> last = cache.loadRecent(ChatSendMsgTypeEnum.CHATGROUPS, groupId, 1);
        String lastText = null;
        if (last != null && !last.isEmpty() && last.get(0) != null && last.get(0).msg != null) {
            lastText = last.get(0).msg.msg;
        }
        show(views[0], lastText);
        show(views[1], unread > 0 ? String.valueOf(unread) : null);
    }

    private static void show(final WeakReference<TextView> ref, final String text) {
        final TextView view = ref == null ? null : ref.get();
        if (view == null) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setText(text == null ? "" : text);
                view.setVisibility(text == null ? View.GONE : View.VISIBLE);
            }
        });
    }
}
