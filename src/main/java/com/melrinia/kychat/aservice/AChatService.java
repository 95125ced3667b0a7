/*
 * Exposes the chat module to other modules through IChatService by forwarding each call to the
 * singletons ChatManager, MessageMag and GroupChatNotice, or to ChatUtils. It keeps no state of
 * its own.
 */
package com.melrinia.kychat.aservice;

import android.content.Context;
import android.widget.TextView;

import com.melrinia.kybaseapp.iservice.IChatService;
import com.melrinia.kychat.bunisess.ChatManager;
import com.melrinia.kychat.bunisess.ChatUtils;
import com.melrinia.kychat.bunisess.msg.MessageMag;
import com.melrinia.kychat.ui.GroupChatNotice;

/**
 * 通讯服务-供主模块或者外调
 *
 */
public class AChatService implements IChatService {
    /**
     * Does nothing; ChatManager builds itself on its first getInstance call.
     */
    @Override
    public void init(Context context) {
    }

    /**
     * Only queues a close and does not cancel retries, so while ChatUtils.isNeedConnect holds,
     * ChatManager.handleError may reconnect after the close event.
     */
    @Override
    public void closeChatConnect() {
        ChatManager.getInstance().closeChatConnect();
    }

    @Override
    public void onUserChange() {
        MessageMag.getInstance().onUserChange();
    }
    
    @Override
    public void startChatServiceAndConnect(Context context) {
        ChatUtils.startChatServiceAndConnect(context);
    }

    @Override
    public boolean isNeedConnect() {
        return ChatUtils.isNeedConnect();
    }

    @Override
    public void removeNoticeOnLoginChange() {
        GroupChatNotice.getInstance().removeNoticeOnLoginChange();
    }

    @Override
    public void setUnReadTotalText(TextView mText) {
        GroupChatNotice.getInstance().setUnReadTotalText(mText);
    }

    @Override
    public void removeNotification() {
        GroupChatNotice.getInstance().removeNotification();
    }

    /**
     * getNotificationID is static and needs no GroupChatNotice instance.
     */
    @Override
    public int getNotificationID() {
        return GroupChatNotice.getNotificationID();
    }

    @Override
    public void putGroupAndShowInfo(String groupID, TextView mShowLastMsg, TextView mShowUnReadNum, String schoolid) {
        GroupChatNotice.getInstance().putGroupAndShowInfo(groupID, mShowLastMsg, mShowUnReadNum, schoolid);
    }

}
