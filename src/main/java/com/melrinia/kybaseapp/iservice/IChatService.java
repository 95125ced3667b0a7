package com.melrinia.kybaseapp.iservice;

import android.content.Context;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.template.IProvider;

/*
 * 公共服务app的接口
 *
 * */
public interface IChatService extends IProvider {

    /**
     * Declares an ARouter-provided chat service that starts and closes the connection, decides
     * whether one is needed, reacts to user changes, and binds unread counts and group info onto
     * supplied TextViews.
     */
    void startChatServiceAndConnect(Context mContext);

    void closeChatConnect();

    boolean isNeedConnect();

    void onUserChange();

    int getNotificationID();

    void setUnReadTotalText(final TextView icon);

    void putGroupAndShowInfo(String groupId, TextView icon, TextView name, String groupname);

    void removeNotification();

    void removeNoticeOnLoginChange();
}
