/*
 * Handles an incoming chat-SDK message broadcast. It loads the message by id, reads the sender's
 * avatar, name and level from message attributes, or from HuanXinManager's stored user info when
 * they are absent, and saves them through HuanXinManager. It then posts an EventBus event with the
 * message id and the SDK's unread count.
 */
package com.garrora.melrinia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.garrora.melrinia.bean.OnNewHuanXinMessageEvent;
import com.garrora.melrinia.utils.HuanXinManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 新消息广播接收者
 */
public class HuanXinNewMessageBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        //消息id
        String msgId = intent.getStringExtra("msgid");
        String msgFrom = intent.getStringExtra("from");
        int msgType = intent.getIntExtra("type", 0);
        Log.d("main", "new message id:" + msgId + " from:" + msgFrom + " type:" + msgType);
        EMMessage message = null;
        try {
            message = EMChatManager.getInstance().getMessage(msgId);
        } catch (Exception e) {
            // If the message cannot be loaded, the method returns before abortBroadcast, so other
            // receivers still get the broadcast.
            return;
        }
        // Stops an ordered broadcast from reaching lower-priority receivers once this one has the
        // message.
        abortBroadcast();

        String headface;
        String name;
        String level;
        try {
            headface = message.getStringAttribute("headface");
            name = message.getStringAttribute("name");
            level = message.getStringAttribute("type");
        } catch (EaseMobException e) {
            // The fallback array is read by position: 0 is the avatar, 1 the name, 2 the level.
            String[] userInfo = ((HuanXinManager) HuanXinManager.getInstance()).getUserDisplayInfo(message.getFrom());
            headface = userInfo[0];
            name = userInfo[1];
            level = userInfo[2];
            e.printStackTrace();
        }
        // An "admin" sender has only its avatar and name saved. Every other sender also has its
        // level saved.
        if (message.getFrom().equals("admin")) {//管理员
            ((HuanXinManager) HuanXinManager.getInstance()).saveHeadFace(headface, name);
        } else {
            ((HuanXinManager) HuanXinManager.getInstance()).saveHeadInfo(headface, name, level);
        }

        sendHuanXinNewMessageEvent(msgId);
    }

    /**
     * 发送环信新消息的广播
     */
    private void sendHuanXinNewMessageEvent(String msgId) {
        OnNewHuanXinMessageEvent event = new OnNewHuanXinMessageEvent();
        event.msgId = msgId;
        event.munReadMsgCount = EMChatManager.getInstance().getUnreadMsgsCount();
        EventBus.getDefault().post(event);
    }


}
