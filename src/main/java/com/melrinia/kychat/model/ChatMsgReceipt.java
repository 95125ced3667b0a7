/*
 * One receipt entry in ChatMessageModel.res, with an id, a numeric state and a text msg.
 */
package com.melrinia.kychat.model;

public class ChatMsgReceipt {
    public String id;
    public long state;
    public String msg;
    @Override
    public String toString() {
        return "ChatMsgReceipt{" +
                "id='" + id + '\'' +
                ", state='" + state + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
