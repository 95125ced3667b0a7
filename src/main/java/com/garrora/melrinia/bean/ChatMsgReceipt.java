/*
 * Holds one receipt for a message: the target id, a numeric result state and a result message.
 */
package com.garrora.melrinia.bean;

/**
 * Class Fuction: 消息特殊用途 status
 */

public class ChatMsgReceipt {

  public String id;                // 消息对象id

  public long state;              // 操作结果

  public String msg;               // 结果说明

  @Override
  public String toString() {
    return "ChatMsgReceipt{" + "id='" + id + '\'' + ", state='" + state + '\'' + ", msg='" + msg + '\''
        + '}';
  }
}
