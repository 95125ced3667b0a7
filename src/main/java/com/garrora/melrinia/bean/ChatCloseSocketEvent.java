package com.garrora.melrinia.bean;

/**
 * Class Fuction: WebSocket断开连接事件
 */

public class ChatCloseSocketEvent {
}
