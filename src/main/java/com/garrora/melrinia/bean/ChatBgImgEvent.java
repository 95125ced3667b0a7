/*
 * Event carrying the chat target whose background image was changed.
 */
package com.garrora.melrinia.bean;

/**
 * Class Fuction:聊天更换背景图成功事件
 */
public class ChatBgImgEvent {

  public ChatMsgTarget mChatTarget;

}
