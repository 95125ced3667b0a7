package com.melrinia.kychat.bunisess.msg;

import com.melrinia.kychat.bunisess.IChatRevListener;
import com.melrinia.kychat.model.ChatMessageModel;

/**
 * Contract for the message pipeline. In ChatRevMsgImpl each call only queues the work on its
 * background thread.
 */
public interface IChatRevMsg {

    void setIChatRevListener(IChatRevListener listener);

    /**
     * 长连接收到消息回调
     *
     * @param messageStr
     */
    void onReceiveMessage(String messageStr);

    /**
     * 发送消息进入缓存池
     *
     * @param msgModel
     */
    void onSendMessage(ChatMessageModel msgModel);

    /**
     * 发送消息，进入消息没有连接的处理机制
     *
     * @param msgModel
     */
    void onSendMessageNoConnection(ChatMessageModel msgModel);

    /**
     * In ChatRevMsgImpl this marks every in-flight message failed and forgets the timed-out ones.
     */
    void onConnectionError();

    void destory();

}
