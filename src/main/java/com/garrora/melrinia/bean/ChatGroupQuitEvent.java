package com.garrora.melrinia.bean;

/**
 * Class Fuction: 离开群组成功事件
 */

public class ChatGroupQuitEvent {

  /**
   * Null unless set before the event is used.
   */
  public String groupID;

}
