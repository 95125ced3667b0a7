/*
 * Full chat message: addressing (to, from), body, receipts, local state and send time. to, msg and
 * from start as empty objects, so callers can set their fields without null checks; res stays null
 * until it is assigned.
 */
package com.melrinia.kychat.model;

import java.util.ArrayList;

public class ChatMessageModel {
    public long rowid;

    public int state;

    public String action;

    public String unique;    //用来区分同一条消息

    public ArrayList<ChatMsgReceipt> res;   //消息回执

    public ChatMsgTarget to = new ChatMsgTarget();

    public ChatMsgBody msg = new ChatMsgBody();

    public ChatMsgFrom from = new ChatMsgFrom();

    public String ukey;   //用以标示是哪个用户的消息，而不是此用户发出还是他人发出

    public long ctime;      //发送时间

    @Override
    public String toString() {
        return "ChatMessageModel{" +
                "rowid=" + rowid +
                ", state=" + state +
                ", action='" + action + '\'' +
                ", unique='" + unique + '\'' +
                ", res=" + res +
                ", to=" + to +
                ", msg=" + msg +
                ", from=" + from +
                ", ukey='" + ukey + '\'' +
                ", ctime=" + ctime +
                '}';
    }
}
