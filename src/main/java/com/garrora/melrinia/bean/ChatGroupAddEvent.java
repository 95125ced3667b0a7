/*
 * Event carrying the id of the group that was just joined.
 */
package com.garrora.melrinia.bean;

/**
 * Class Fuction:聊天加入群成功事件
 */

public class ChatGroupAddEvent {

  public String groupID;

}
