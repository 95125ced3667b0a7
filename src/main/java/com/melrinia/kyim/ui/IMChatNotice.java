/*
 * Singleton that turns incoming chat messages into one system notification and shows error toasts.
 * haveNewMessage sends every message to the main thread, either directly or through mHandler.
 * There, sendNotification skips foreground use, builds the text with genNoticeTipStrFromMsg and
 * the title from the sender or group, and posts under the single NOTIFY_ID with a tap intent that
 * opens the home tab activity with mNotifyTurnTmep. Login changes cancel that notification through
 * the same handler queue. The static toast helpers also switch to the main thread before calling
 * CustomToast.
 */
package com.melrinia.kyim.ui;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyim.R;
import com.melrinia.kyim.model.ChatEnum;
import com.melrinia.kyim.model.ChatMessageModel;
import com.melrinia.kywidgetlib.CustomToast;
import com.daldaza.BaseApplication;
import com.daldaza.util.NotificationUtil;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * 所有消息弹出接收此类来进行通知的弹出
 * 单例
 */
public class IMChatNotice {

    /**
     * Every chat notification uses this one id, so each new message replaces the previous
     * notification instead of stacking. The same value is the PendingIntent request code.
     */
    private static final int NOTIFY_ID = 1008610086;

    private static final int SHOW_GROUP_NOTICE = 1100;
    private static final int REMOVE_GROUP_ON_LOGIN_CHANGE = 1101;


    /**
     * Created on first use by buildeNotification and reused for every later notification. Only
     * main-thread code reaches it.
     */
    private NotificationCompat.Builder mNotificationBuilder;

    /**
     * Built once in the constructor from getInnerSchema() plus "act=chat_sessionlist". It is
     * passed to the home tab activity on tap.
     */
    private String mNotifyTurnTmep ;

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_GROUP_NOTICE:
                    if (msg.obj != null && msg.obj instanceof ChatMessageModel) {
                        sendNotification((ChatMessageModel) msg.obj);
                    }
                    break;

                case REMOVE_GROUP_ON_LOGIN_CHANGE:
                    removeAllOnLoginChange();
                    break;
            }
        }
    };

    /**
     * Holder idiom: the instance is created when IMChatNoticeClassInstance is first loaded, on the
     * first getInstance call. The JVM's class initialisation makes that creation happen once even
     * under concurrent calls.
     */
    public static IMChatNotice getInstance() {
        return IMChatNoticeClassInstance.instance;
    }

    private static class IMChatNoticeClassInstance {
        private static final IMChatNotice instance = new IMChatNotice();
    }

    private IMChatNotice() {
        mNotifyTurnTmep = ArouterTurn.getAppService().getInnerSchema() + "act=chat_sessionlist";
    }

    /**
     * On the main thread the notification is built right away. From any other thread the model is
     * queued to mHandler, so sendNotification and the shared builder only ever run on the main
     * thread.
     */
    public void haveNewMessage(ChatMessageModel chatMessageModel) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            Message message = Message.obtain();
            message.what = SHOW_GROUP_NOTICE;
            message.obj = chatMessageModel;
            mHandler.sendMessage(message);
        } else {
            sendNotification(chatMessageModel);
        }
    }

    /**
     * Always queued, even when called on the main thread. Show messages queued earlier are handled
     * first, so the cancel is not overtaken by an older notification.
     */
    public void removeNoticeOnLoginChange() {
        mHandler.sendEmptyMessage(REMOVE_GROUP_ON_LOGIN_CHANGE);
    }

    private void removeAllOnLoginChange() {
        removeNotification();
    }

    /**
     * Public and unqueued, so it cancels immediately on the caller's thread. Any exception from
     * the notification manager is ignored.
     */
    public void removeNotification() {


        try {
            NotificationManagerCompat.from(BaseApplication.getContext()).cancel(NOTIFY_ID);
        } catch (Exception e) {

        }


    }



    /**
     * Returns without notifying when the model or its target is null, when the app is in the
     * foreground, or when the generated text is empty.
     */
    private void sendNotification(ChatMessageModel chatMessageModel) {
        if (chatMessageModel == null || chatMessageModel.to == null)
            return;

        if(BaseApplication.getApplication().getIsAppInForeGround()){
            return;
        }

        String noticeStr = genNoticeTipStrFromMsg(chatMessageModel);
        if (TextUtils.isEmpty(noticeStr))
            return;


        try {

            if (mNotificationBuilder == null) {
                buildeNotification();
            }

            String noticeTitle = BaseApplication.getContext().getString(R.string.app_name);

            // The title starts as the app name. A one-to-one USERS message with a sender uses the
            // sender's uname, and a CHATGROUPS message then overrides it with the group's
            // targetname.
            noticeTitle = (chatMessageModel.to != null && chatMessageModel.from != null && chatMessageModel.to.type == ChatEnum.ChatSendMsgTypeEnum.USERS.getValue())?chatMessageModel.from.uname:noticeTitle;
            noticeTitle = (chatMessageModel.to != null && chatMessageModel.to.type == ChatEnum.ChatSendMsgTypeEnum.CHATGROUPS.getValue())?chatMessageModel.to.targetname:noticeTitle;
            mNotificationBuilder.setContentTitle(noticeTitle);
            mNotificationBuilder.setWhen(System.currentTimeMillis());
            mNotificationBuilder.setContentText(noticeStr);
            Context context = BaseApplication.getContext();
            Intent notificationIntent = new Intent(context, ArouterTurn.getAppService().getHomeTabActivityClassName());
            Bundle bundle = new Bundle();
            bundle.putString(ArouterTurn.getAppService().getHomeTabInnerTurnUrlFlag(), mNotifyTurnTmep);
            notificationIntent.putExtras(bundle);
            // The sensorsdata hooks wrap the PendingIntent.getActivity call with the same
            // arguments.
            PushAutoTrackHelper.hookIntentGetActivity(context, NOTIFY_ID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Because the request code and intent match across calls, FLAG_UPDATE_CURRENT replaces
            // the extras of the existing PendingIntent instead of creating a new one.
            PendingIntent contentIntent = PendingIntent.getActivity(context, NOTIFY_ID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            PushAutoTrackHelper.hookPendingIntentGetActivity(contentIntent, context, NOTIFY_ID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mNotificationBuilder.setContentIntent(contentIntent);

            NotificationManagerCompat.from(BaseApplication.getContext()).notify(NOTIFY_ID, mNotificationBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller must already have checked that to is non-null, and msg is dereferenced without a
     * check. Group messages get the "[群消息]" prefix, the sender name and a colon. For example, an
     * image from group member u1 gives "[群消息]u1:[图片]".
     */
    private String genNoticeTipStrFromMsg(ChatMessageModel chatMessageModel) {
        if (chatMessageModel == null) {
            return null;
        }

        StringBuilder stringBuilder = new StringBuilder();

        if (chatMessageModel.to.type == ChatEnum.ChatSendMsgTypeEnum.CHATGROUPS.getValue()) {
            stringBuilder.append("[群消息]");
            if (chatMessageModel.from != null && !TextUtils.isEmpty(chatMessageModel.from.uname)) {
                stringBuilder.append(chatMessageModel.from.uname);
            }
            stringBuilder.append(":");
        }

        ChatEnum.ChatMsgContentType chatMsgContentType = ChatEnum.ChatMsgContentType.getMsgType(chatMessageModel.msg.type);
        // An unknown content type produces a prompt to upgrade to the latest version instead of
        // the content.
        if (chatMsgContentType == null) {
            stringBuilder.append("请升级到最新版本查看本条消息");
        } else {
            switch (chatMsgContentType) {
                case TXT:
                    stringBuilder.append(chatMessageModel.msg.msg);
                    break;

                case IMG:
                    stringBuilder.append("[图片]");
                    break;

                case EMOJI:
                    stringBuilder.append("[表情]");
                    break;

                case AUDIO:
                    stringBuilder.append("[语音]");
                    break;

                case VIDEO:
                    stringBuilder.append("[视频]");
                    break;

                case REWARD:
                    stringBuilder.append("[红包]");
                    break;

                case COURSE:
                    stringBuilder.append("[课程]:");
                    stringBuilder.append(chatMessageModel.msg.title);
                    break;

                case GOODS:
                    stringBuilder.append("[商品]:");
                    stringBuilder.append(chatMessageModel.msg.title);
                    break;

                case POINT:
                    stringBuilder.append("[考点]:");
                    stringBuilder.append(chatMessageModel.msg.title);
                    break;

                case SHEET:
                    stringBuilder.append("[作业]:");
                    stringBuilder.append(chatMessageModel.msg.title);
                    break;

                case HANDOUT:
                    stringBuilder.append("[讲义]:");
                    stringBuilder.append(chatMessageModel.msg.title);
                    break;

                case ACTIVITY:
                    stringBuilder.append("[活动]:");
                    stringBuilder.append(chatMessageModel.msg.title);
                    break;

                // Only NOTICE and MSG subtypes add text. For any other subtype of a one-to-one
                // message the result is empty, so sendNotification shows nothing, while a group
                // message still shows its prefix.
                case SYS:
                    if (ChatEnum.ChatSysMsgType.NOTICE.getValue().equals(chatMessageModel.msg.stype)) {
                        stringBuilder.append("[公告]:");
                        stringBuilder.append(chatMessageModel.msg.msg);
                    } if (ChatEnum.ChatSysMsgType.MSG.getValue().equals(chatMessageModel.msg.stype)) {
                        stringBuilder.append(chatMessageModel.msg.msg);
                    }
                    break;

                default:
                    stringBuilder.append(chatMessageModel.msg.msg);
                    break;
            }
        }

        return stringBuilder.toString();
    }

    private void buildeNotification() {
        if (mNotificationBuilder == null) {
            // The builder posts to the channel id "KY_COMMON_DEFAULT_CHANNEL_ID". Auto-cancel
            // removes the notification when it is tapped.
            mNotificationBuilder = new NotificationCompat.Builder(BaseApplication.getContext(),"KY_COMMON_DEFAULT_CHANNEL_ID");
            NotificationUtil.setNotificationIconColor(mNotificationBuilder);
            mNotificationBuilder.setAutoCancel(true);
        }


    }

    /**
     * Exposes the single notification id, so other code can refer to the same notification.
     */
    public static int getNotificationID(){
        return NOTIFY_ID;
    }




    /**
     * 显示消息发送失败
     *
     * @param chatMessageModel
     * @param errorStr
     */
    public static void showMessageError(ChatMessageModel chatMessageModel, String errorStr) {
        // The model is only null-checked. The toast shows errorStr alone, and nothing is shown for
        // an empty string.
        if (chatMessageModel == null || TextUtils.isEmpty(errorStr))
            return;
        showToast(errorStr, 500);

    }

    public static void showMessageErrorForConnectError() {
        showToast(BaseApplication.getContext().getString(R.string.kaoyanim_service_connect_error_tip), 500);
    }


    /**
     * CustomToast is always called on the main thread. From other threads the call is posted
     * through a new main-looper Handler, so it runs later rather than inline.
     */
    private static void showToast(final String text, final int dur) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            (new Handler(Looper.getMainLooper())).post(new Runnable() {
                @Override
                public void run() {
                    CustomToast.makeText(text, dur);
                }
            });
        } else {
            CustomToast.makeText(text, dur);
        }
    }

}
