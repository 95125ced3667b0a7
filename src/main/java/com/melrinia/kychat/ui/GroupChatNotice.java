package com.melrinia.kychat.ui;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kychat.R;
import com.melrinia.kychat.bunisess.msg.MessageMag;
import com.melrinia.kychat.db.ChatSettingOperate;
import com.melrinia.kychat.model.ChatEnum;
import com.melrinia.kychat.model.ChatMessageModel;
import com.melrinia.kychat.model.ChatMsgTarget;
import com.melrinia.kywidgetlib.CustomToast;
import com.daldaza.BaseApplication;
import com.daldaza.util.NotificationUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Group-chat notices (singleton): keeps the unread count and last message of the groups that
 * screens show (putGroupAndShowInfo) up to date from the local message cache, where received and
 * not yet seen messages have state RECEIVE; posts a notification for a new group message while the
 * app is in the background, unless the group is muted (setUnTipGroupID) or open on screen.
 */
public class GroupChatNotice {

    /** One id for all group-chat notifications, so a new message replaces the previous one. */
    private static final int NOTIFY_ID = 1008610010;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /** Groups shown on screen: group id to its views (held weakly). */
    private final Map<String, GroupShow> mGroupShows = new HashMap<>();
    /** Muted groups; null until read from the shield table for the current user. */
    private Set<String> mUnTipGroupIDs;
    private WeakReference<TextView> mUnReadTotalText;
    private ChatMsgTarget mCurrentTarget;
    private NotificationCompat.Builder mNotificationBuilder;

    private static class GroupShow {
        WeakReference<TextView> lastMsg;
        WeakReference<TextView> unReadNum;
    }

    private static class InstanceHolder {
        private static final GroupChatNotice instance = new GroupChatNotice();
    }

    public static GroupChatNotice getInstance() {
        return InstanceHolder.instance;
    }

    private GroupChatNotice() {
    }

    public static int getNotificationID() {
        return NOTIFY_ID;
    }

    /**
     * Shows this group's unread count in unReadNum (hidden at 0) and its last message in lastMsg
     * (either may be null), and keeps them current while new messages come.
     */
    public synchronized void putGroupAndShowInfo(String groupID, TextView lastMsg, TextView unReadNum, String schoolid) {
        if (TextUtils.isEmpty(groupID)) {
            return;
        }
        GroupShow show = new GroupShow();
        show.lastMsg = new WeakReference<>(lastMsg);
        show.unReadNum = new WeakReference<>(unReadNum);
        mGroupShows.put(groupID, show);
        refreshGroup(groupID);
    }

    /** Shows the unread total over the groups on screen in this view (hidden at 0). */
    public synchronized void setUnReadTotalText(TextView text) {
        mUnReadTotalText = new WeakReference<>(text);
        refreshTotal();
    }

    public synchronized void setCurrentTarget(ChatMsgTarget target) {
        mCurrentTarget = target;
    }

    /** Clears the current target only when it is this one (a newer screen may have set its own). */
    public synchronized void removeCurrentTarget(ChatMsgTarget target) {
        if (mCurrentTarget == target) {
            mCurrentTarget = null;
        }
    }

    public synchronized void setUnTipGroupID(String groupID) {
        unTipGroupIDs().add(groupID);
    }

    public synchronized void removeUnTipGroupID(String groupID) {
        unTipGroupIDs().remove(groupID);
    }

    /** The user left the group: its views are emptied and no longer followed. */
    public synchronized void removeGroupID(String groupID) {
        GroupShow show = mGroupShows.remove(groupID);
        if (show != null) {
            showOn(show.unReadNum, 0, null);
            showOn(show.lastMsg, -1, "");
        }
        refreshTotal();
    }

    /** The group's messages were seen: its RECEIVE messages become NORMAL and its notice goes. */
    public void clearGroupMessage(String groupID) {
        if (TextUtils.isEmpty(groupID)) {
            return;
        }
        MessageMag.getInstance().updateMsgState(ChatEnum.ChatSendMsgTypeEnum.CHATGROUPS, groupID,
                ChatEnum.ChatMsgStateEnum.RECEIVE, ChatEnum.ChatMsgStateEnum.NORMAL);
        removeNotification();
        synchronized (this) {
            refreshGroup(groupID);
        }
    }

    public void onSendNewMsg(ChatMessageModel msg) {
        if (isGroupMsg(msg)) {
            synchronized (this) {
                showLastMsg(msg.to.target, msg);
            }
        }
    }

    /** A message came from the server and is stored: update the views, notify where due. */
    public void onReceiveNewMsg(ChatMessageModel msg) {
        if (!isGroupMsg(msg)) {
            return;
        }
        String groupID = msg.to.target;
        boolean notify;
        synchronized (this) {
            refreshGroup(groupID);
            showLastMsg(groupID, msg);
            notify = (mCurrentTarget == null || !groupID.equals(mCurrentTarget.target))
                    && !unTipGroupIDs().contains(groupID);
        }
        if (notify && !BaseApplication.getApplication().getIsAppInForeGround()) {
            sendNotification(msg);
        }
    }

    /** The user changed: nothing shown so far belongs to the new one. */
    public void removeNoticeOnLoginChange() {
        synchronized (this) {
            for (GroupShow show : mGroupShows.values()) {
                showOn(show.unReadNum, 0, null);
            }
            mGroupShows.clear();
            mUnTipGroupIDs = null;
            mCurrentTarget = null;
            refreshTotal();
        }
        removeNotification();
    }

    public void removeNotification() {
        try {
            NotificationManagerCompat.from(BaseApplication.getContext()).cancel(NOTIFY_ID);
        } catch (Exception e) {
        }
    }

    /** A message was refused by the server: its reason is shown. */
    public static void showMessageError(ChatMessageModel chatMessageModel, String errorStr) {
        if (chatMessageModel == null || TextUtils.isEmpty(errorStr)) {
            return;
        }
        showToast(errorStr);
    }

    public static void showMessageErrorForConnectError() {
        showToast(BaseApplication.getContext().getString(R.string.kaoyanim_service_connect_error_tip));
    }

    private static void showToast(final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CustomToast.makeText(text, 500);
            }
        });
    }

    private Set<String> unTipGroupIDs() {
        if (mUnTipGroupIDs == null) {
            mUnTipGroupIDs = new HashSet<>();
            try {
                mUnTipGroupIDs.addAll(new ChatSettingOperate().getShieldList(ChatEnum.ChatSendMsgTypeEnum.CHATGROUPS.getValue()));
            } catch (Exception e) {
            }
        }
        return mUnTipGroupIDs;
    }

    private static boolean isGroupMsg(ChatMessageModel msg) {
        return msg != null && msg.to != null && !TextUtils.isEmpty(msg.to.target)
                && ChatEnum.ChatSendMsgTypeEnum.CHATGROUPS.getValue().equals(msg.to.type);
    }

    private long unReadCount(String groupID) {
        return MessageMag.getInstance().findMsgCountByState(ChatEnum.ChatSendMsgTypeEnum.CHATGROUPS, groupID,
                ChatEnum.ChatMsgStateEnum.RECEIVE);
    }

    private void refreshGroup(String groupID) {
        GroupShow show = mGroupShows.get(groupID);
        if (show == null) {
            return;
        }
        showOn(show.unReadNum, unReadCount(groupID), null);
        if (show.lastMsg.get() != null) {
            List<ChatMessageModel> last = MessageMag.getInstance().findMsgLast(ChatEnum.ChatSendMsgTypeEnum.CHATGROUPS, groupID, 1);
            if (last != null && !last.isEmpty()) {
                showOn(show.lastMsg, -1, genMsgText(last.get(0)));
            }
        }
        refreshTotal();
    }

    private void showLastMsg(String groupID, ChatMessageModel msg) {
        GroupShow show = mGroupShows.get(groupID);
        if (show != null) {
            showOn(show.lastMsg, -1, genMsgText(msg));
        }
    }

    private void refreshTotal() {
        if (mUnReadTotalText == null || mUnReadTotalText.get() == null) {
            return;
        }
        long total = 0;
        for (String groupID : new ArrayList<>(mGroupShows.keySet())) {
            if (!unTipGroupIDs().contains(groupID)) {
                total += unReadCount(groupID);
            }
        }
        showOn(mUnReadTotalText, total, null);
    }

    /** Puts a count (count >= 0: hidden at 0, "99+" above 99) or a text on the main thread. */
    private void showOn(WeakReference<TextView> ref, final long count, final String text) {
        final TextView view = ref == null ? null : ref.get();
        if (view == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (count >= 0) {
                    view.setText(count > 99 ? "99+" : String.valueOf(count));
                    view.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                } else {
                    view.setText(text);
                }
            }
        });
    }

    static String genMsgText(ChatMessageModel msg) {
        StringBuilder sb = new StringBuilder();
        if (msg.from != null && !TextUtils.isEmpty(msg.from.uname)) {
            sb.append(msg.from.uname).append(':');
        }
        ChatEnum.ChatMsgContentType type = msg.msg == null ? null : ChatEnum.ChatMsgContentType.getMsgType(msg.msg.type);
        if (type == null) {
            sb.append("请升级到最新版本查看本条消息");
            return sb.toString();
        }
        switch (type) {
            case IMG:
                sb.append("[图片]");
                break;
            case AUDIO:
                sb.append("[语音]");
                break;
            case VIDEO:
                sb.append("[视频]");
                break;
            case EMOJI:
                sb.append("[表情]");
                break;
            case REWARD:
                sb.append("[红包]");
                break;
            default:
                sb.append(msg.msg.msg == null ? "" : msg.msg.msg);
        }
        return sb.toString();
    }

    private void sendNotification(ChatMessageModel msg) {
        try {
            Context context = BaseApplication.getContext();
            if (mNotificationBuilder == null) {
                mNotificationBuilder = new NotificationCompat.Builder(context, "KY_COMMON_DEFAULT_CHANNEL_ID");
                NotificationUtil.setNotificationIconColor(mNotificationBuilder);
                mNotificationBuilder.setAutoCancel(true);
            }
            mNotificationBuilder.setContentTitle(context.getString(R.string.app_name));
            mNotificationBuilder.setWhen(System.currentTimeMillis());
            mNotificationBuilder.setContentText("[群消息]" + genMsgText(msg));
            // The tap opens the main screen, which hands the inner link to the group chat.
            Intent intent = new Intent(context, ArouterTurn.getAppService().getHomeTabActivityClassName());
            Bundle bundle = new Bundle();
            bundle.putString(ArouterTurn.getAppService().getHomeTabInnerTurnUrlFlag(),
                    ArouterTurn.getAppService().getInnerSchema() + "act=msg&type=" + msg.to.type + "&gid=" + msg.to.target);
            intent.putExtras(bundle);
            mNotificationBuilder.setContentIntent(PendingIntent.getActivity(context, NOTIFY_ID, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT));
            NotificationManagerCompat.from(context).notify(NOTIFY_ID, mNotificationBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
