package com.melrinia.kyim.im.conn;

/**
 * 链接管理类
 */
public interface IChatConnMag {
    /**
     * 成功
     */
    void openConnectSuccess();
    /**
     * 发生错误，
     */
    void receiveConnectError();

    /**
     * 设置chat service
     */
    void setChat(IChatConn chat);

    /**
     * 停止连接尝试
     */
    void stopConnectTry();

    /**
     * 退出后调用
     */
    void destory();
}
