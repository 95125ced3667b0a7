package com.garrora.melrinia.utils;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.chat.OnNotificationClickListener;
import com.garrora.melrinia.bean.HXSDKModel;

/**
 * Base of the app's chat (Easemob) helper: the one instance (the last one made), the app context,
 * the app's chat settings and the signed-in chat account. init(Context) sets it up once; the
 * subclass adds its own steps in init() and its call receiver in registerCallReceiver().
 */
public abstract class BaseChatManager {

    private static BaseChatManager instance;

    protected Context context;
    protected HXSDKModel sdkModel;

    private String userName;
    private String password;

    protected BaseChatManager() {
        instance = this;
    }

    public static BaseChatManager getInstance() {
        return instance;
    }

    /** Sets the helper up on the first call; later calls change nothing. */
    public synchronized boolean init(Context context) {
        if (this.context != null) {
            return true;
        }
        this.context = context;
        sdkModel = createHXSDKModel();
        init();
        registerCallReceiver();
        return true;
    }

    protected void init() {
    }

    protected abstract HXSDKModel createHXSDKModel();

    /** Texts of the status-bar notice for new messages; null keeps the chat library's own. */
    protected OnMessageNotifyListener getMessageNotifyListener() {
        return null;
    }

    /** What a tap on the status-bar notice opens; null keeps the chat library's own. */
    protected OnNotificationClickListener getNotificationClickListener() {
        return null;
    }

    protected void onConnected() {
    }

    protected void onDisconnected() {
    }

    protected void registerCallReceiver() {
    }

    /** Signs out of the chat service and forgets the account. */
    public void logoutAndClean(EMCallBack callback) {
        userName = null;
        password = null;
        EMChatManager.getInstance().logout(callback);
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
