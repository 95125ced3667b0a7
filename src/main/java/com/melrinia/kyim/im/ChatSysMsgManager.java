package com.melrinia.kyim.im;

import com.melrinia.kyim.model.ChatEnum;
import com.melrinia.kyim.model.ChatMessageModel;
import com.melrinia.kyim.model.IMChatSysEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.HashSet;

/**
 * System messages that are not shown in a chat: ban and unban (kept per chat target while logged
 * in), removal from a group and a dissolved group (posted as IMChatSysEvent for the open chat), and
 * the do-not-disturb list, which replaces the stored one.
 */
public class ChatSysMsgManager {

    private final HashSet<String> mBanTargets = new HashSet<>();

    public static ChatSysMsgManager getInstance() {
        return ChatSysMsgManagerClassInstance.instance;
    }

    private ChatSysMsgManager() {
    }

    /**
     * After a login change no ban is known.
     */
    public synchronized void reInit() {
        mBanTargets.clear();
    }

    public synchronized boolean isBan(int targetType, int targetID) {
        return mBanTargets.contains(ChatSessionManager.getInstance().getMapKey(String.valueOf(targetType), String.valueOf(targetID)));
    }

    public void receiveSysMsg(ChatMessageModel model) {
        if (model == null || model.msg == null) {
            return;
        }
        ChatEnum.ChatSysMsgType type = ChatEnum.ChatSysMsgType.getMsgType(model.msg.stype);
        if (type == null) {
            return;
        }
        model.checkTalkInfo();
        String key = ChatSessionManager.getInstance().genSessionKey(model);
        switch (type) {
            case DISTURB:
                ChatSessionManager.getInstance().resetDisturbInfo(model.msg.ids);
                return;
            case BAN:
                synchronized (this) {
                    mBanTargets.add(key);
                }
                break;
            case UNBAN:
                synchronized (this) {
                    mBanTargets.remove(key);
                }
                break;
            case OUT:
            case FADE:
                break;
            default:
                return;
        }
        IMChatSysEvent event = new IMChatSysEvent();
        event.targetType = model.talkertype;
        event.targetID = model.talkerid;
        event.stype = model.msg.stype;
        event.sysMsg = model.msg.msg;
        EventBus.getDefault().post(event);
    }

    private static class ChatSysMsgManagerClassInstance {
        private static final ChatSysMsgManager instance = new ChatSysMsgManager();
    }
}
