/*
 * One entry in a message's receipt list: an id, a numeric state and a text message.
 */
package com.melrinia.kyim.model;

public class ChatMsgReceipt {
    public String id;//回执ID
    public long state;//回执状态
    public String msg;//回执消息

    @Override
    public String toString() {
        return "ChatMsgReceipt{" +
                "id='" + id + '\'' +
                ", state='" + state + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
