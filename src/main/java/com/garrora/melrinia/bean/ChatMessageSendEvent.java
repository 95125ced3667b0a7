/*
 * Event that carries a chat message to send. The no-arg constructor leaves model null.
 */
package com.garrora.melrinia.bean;

/**
 * Class Fuction:聊天室消息发送事件
 */

public class ChatMessageSendEvent {

  public ChatMessageModel model;

  public ChatMessageSendEvent() {
  }

  public ChatMessageSendEvent(ChatMessageModel model) {
    this.model = model;
  }
}
