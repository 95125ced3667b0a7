package com.melrinia.kyim.im;

import android.text.TextUtils;

import com.melrinia.kyim.db.ChatSettingOperate;
import com.melrinia.kyim.im.msg.MessageMag;
import com.melrinia.kyim.model.ChatEnum;
import com.melrinia.kyim.model.ChatMessageModel;
import com.melrinia.kyim.model.ChatSession;
import com.melrinia.kyim.ui.IMChatNotice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The recent chat sessions of the logged-in user, kept in the chat database: each message sent or
 * received updates its session (last message, time, unread count, send state), the chat open on
 * screen counts as read, and do-not-disturb targets (the shield table) get no notification. The
 * session listener and the notice listener hear of every change, on the caller's thread.
 */
public class ChatSessionManager {

    private ChatSettingOperate mSettingOperate;
    private ChatSession mCurrentSession;
    private IChatSessionListener mSessionListener;
    private IChatNoticeListener mNoticeListener;

    public static ChatSessionManager getInstance() {
        return ChatSessionManagerClassInstance.instance;
    }

    private ChatSessionManager() {
        mSettingOperate = new ChatSettingOperate();
    }

    /**
     * After a login change: the sessions are read from the new user's database and no chat is open.
     */
    public void reInit() {
        synchronized (this) {
            mSettingOperate = new ChatSettingOperate();
            mCurrentSession = null;
        }
        notifyChange(null);
    }

    public String getMapKey(String targetType, String targetID) {
        return targetType + "_" + targetID;
    }

    /**
     * The key of the chat a message belongs to (its talker type and id), the same as getMapKey.
     */
    public String genSessionKey(ChatMessageModel model) {
        if (model == null) {
            return "";
        }
        return getMapKey(String.valueOf(model.talkertype), String.valueOf(model.talkerid));
    }

    public synchronized ArrayList<ChatSession> getChatSessionList() {
        ArrayList<ChatSession> list = mSettingOperate.getChatSessionList();
        for (ChatSession session : list) {
            session.isDisturb = isDisturbMsg(session.targetType, session.targetID);
        }
        return list;
    }

    /**
     * A message was sent or received (its talker info already checked): its session gets the
     * message as the last one. The unread number is the count of received, unread messages of that
     * chat, 0 while the chat is open. A received message of a chat that is neither open nor
     * disturb-free shows a notification.
     */
    public void haveNewMessage(ChatMessageModel model) {
        if (model == null || model.msg == null || model.talkertype <= 0 || model.talkerid <= 0) {
            return;
        }
        boolean isSys = ChatEnum.ChatMsgContentType.SYS.getValue().equals(model.msg.type);
        // Only notices and plain system texts are shown in a chat; other system messages (such as
        // the COMING message sent on entering a chat) leave the session as it is.
        if (isSys && !ChatEnum.ChatSysMsgType.NOTICE.getValue().equals(model.msg.stype)
                && !ChatEnum.ChatSysMsgType.MSG.getValue().equals(model.msg.stype)) {
            return;
        }
        boolean isCurrent;
        synchronized (this) {
            ChatSession session = mSettingOperate.findChatSession(model.talkerid, model.talkertype);
            if (session == null) {
                session = new ChatSession();
                session.targetType = model.talkertype;
                session.targetID = model.talkerid;
            }
            if (!TextUtils.isEmpty(model.talkName)) {
                session.targetName = model.talkName;
            }
            if (!TextUtils.isEmpty(model.talkIcon)) {
                session.targetIcon = model.talkIcon;
            }
            // msg.ctime is in seconds, utime in milliseconds.
            session.utime = model.msg.ctime > 0 ? model.msg.ctime * 1000 : System.currentTimeMillis();
            session.msgType = model.msg.type;
            session.specType = isSys ? model.msg.stype : null;
            session.msg = TextUtils.isEmpty(model.msg.msg) ? model.msg.title : model.msg.msg;
            session.sendState = (model.state == ChatEnum.ChatMsgStateEnum.SEND_MES_ERROR.getValue()
                    || model.state == ChatEnum.ChatMsgStateEnum.SEND_FILE_ERROR.getValue()) ? 1 : 0;
            isCurrent = mCurrentSession != null && mCurrentSession.targetType == model.talkertype
                    && mCurrentSession.targetID == model.talkerid;
            session.unReadNum = isCurrent ? 0 : (int) MessageMag.getInstance().findMsgCountByState(
                    String.valueOf(model.talkertype), String.valueOf(model.talkerid), ChatEnum.ChatMsgStateEnum.RECEIVE);
            mSettingOperate.insertChatSession(session);
        }
        if (model.state == ChatEnum.ChatMsgStateEnum.RECEIVE.getValue() && !isCurrent
                && !isDisturbMsg(model.talkertype, model.talkerid)) {
            IMChatNotice.getInstance().haveNewMessage(model);
        }
        notifyChange(model);
    }

    /**
     * The chat on screen (null when none): its received messages are marked read and its unread
     * number becomes 0.
     */
    public void setCurrentChatSession(ChatSession session) {
        boolean changed = false;
        synchronized (this) {
            mCurrentSession = session;
            if (session != null) {
                MessageMag.getInstance().updateMsgState(String.valueOf(session.targetType), String.valueOf(session.targetID),
                        ChatEnum.ChatMsgStateEnum.RECEIVE, ChatEnum.ChatMsgStateEnum.NORMAL);
                ChatSession stored = mSettingOperate.findChatSession(session.targetID, session.targetType);
                if (stored != null && stored.unReadNum != 0) {
                    stored.unReadNum = 0;
                    mSettingOperate.updateChatSession(stored);
                    changed = true;
                }
            }
        }
        if (changed) {
            notifyChange(null);
        }
    }

    /**
     * Removes the session of a chat target.
     */
    public void removeAllTrack(int targetType, int targetID) {
        synchronized (this) {
            mSettingOperate.deleteChatSession(targetType, targetID);
        }
        notifyChange(null);
    }

    public synchronized boolean isDisturbMsg(int targetType, int targetID) {
        return mSettingOperate.isTargetShield(String.valueOf(targetType), String.valueOf(targetID));
    }

    public void addDisturbInfo(String targetType, String targetID) {
        try {
            synchronized (this) {
                mSettingOperate.setShieldInfo(Integer.parseInt(targetType), Integer.parseInt(targetID));
            }
        } catch (NumberFormatException e) {
            return;
        }
        notifyChange(null);
    }

    public void removeDisturbInfo(String targetType, String targetID) {
        try {
            synchronized (this) {
                mSettingOperate.delShieldInfo(Integer.parseInt(targetType), Integer.parseInt(targetID));
            }
        } catch (NumberFormatException e) {
            return;
        }
        notifyChange(null);
    }

    /**
     * The server's whole do-not-disturb list (target type to target ids) replaces the stored one.
     */
    public void resetDisturbInfo(HashMap<Integer, HashSet<Integer>> allDisturbInfo) {
        synchronized (this) {
            mSettingOperate.clearShieldInfo();
            if (allDisturbInfo != null) {
                mSettingOperate.insertAllShieldInfo(allDisturbInfo);
            }
        }
        notifyChange(null);
    }

    public synchronized void registerIChatSessionListener(IChatSessionListener listener) {
        mSessionListener = listener;
    }

    public synchronized void unRegisterIChatSessionListener() {
        mSessionListener = null;
    }

    public synchronized void registerIChatNoticeListener(IChatNoticeListener listener) {
        mNoticeListener = listener;
    }

    public synchronized void unRegisterIChatNoticeListener() {
        mNoticeListener = null;
    }

    private void notifyChange(ChatMessageModel msg) {
        IChatSessionListener sessionListener;
        IChatNoticeListener noticeListener;
        synchronized (this) {
            sessionListener = mSessionListener;
            noticeListener = mNoticeListener;
        }
        if (sessionListener != null) {
            sessionListener.onChatSessionChange();
        }
        if (noticeListener != null) {
            int msgCount = 0;
            int disturbCount = 0;
            for (ChatSession session : getChatSessionList()) {
                if (session.isDisturb) {
                    disturbCount += session.unReadNum;
                } else {
                    msgCount += session.unReadNum;
                }
            }
            noticeListener.onNoticeChange(msgCount, disturbCount, msg);
        }
    }

    private static class ChatSessionManagerClassInstance {
        private static final ChatSessionManager instance = new ChatSessionManager();
    }
}
