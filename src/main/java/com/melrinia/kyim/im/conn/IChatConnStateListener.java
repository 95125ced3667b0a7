package com.melrinia.kyim.im.conn;

/*
 * chat conn 状态 监听
 */
public interface IChatConnStateListener {

    /**
     * 连接已经建立
     */
    void onChatOpen();

    /**
     * 连接异常
     */
    void onChatError();

    /**
     * 接收到信息
     */
    void onReceiveMessage(String msgObj);

    /**
     * 关闭
     */
    void onChatClose();


}
