/*
 * Models one chat-room message: its target, body, sender, receipts, state and timing. The three
 * nested parts are created up front so callers can fill in fields without null checks, while res
 * stays null until it is assigned.
 */
package com.garrora.melrinia.bean;

import java.util.ArrayList;

/**
 * Class Fuction: 聊天室消息消息体
 */

public class ChatMessageModel {

  public long rowid;// 消息数据ID，此值作为ACK反馈数据唯一ID

  /**
   * Holds a ChatMsgStateEnum code, such as 10 for a new message or 40 once it has been sent.
   */
  public int state;// Msg state

  public String action;// 数据动作

  public String unique;// 唯一指纹

  public ArrayList<ChatMsgReceipt> res; // 收信状态

  public ChatMsgTarget to = new ChatMsgTarget();// 收信目标

  public ChatMsgBody msg = new ChatMsgBody();// 消息体

  public ChatMsgFrom from = new ChatMsgFrom(); // 发信人

  public String ukey; // 发话密钥

  public long ctime;// 发送时间戳

  @Override
  public String toString() {
    return "ChatMessageModel{" + "rowid=" + rowid + ", state=" + state + ", action='" + action + '\''
        + ", unique='" + unique + '\'' + ", res=" + res + ", to=" + to + ", msg=" + msg + ", from=" + from
        + ", ukey='" + ukey + '\'' + ", ctime=" + ctime + '}';
  }
}
