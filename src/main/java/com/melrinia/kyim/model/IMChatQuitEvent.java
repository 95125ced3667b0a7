/*
 * Event object that carries only a chat target's numeric id and type.
 */
package com.melrinia.kyim.model;

public class IMChatQuitEvent {
    public int targetID;//聊天对象id
    public int targetType;//聊天对象类型

}
