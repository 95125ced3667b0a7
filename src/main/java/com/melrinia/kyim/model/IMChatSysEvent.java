package com.melrinia.kyim.model;

public class IMChatSysEvent {
    public int targetID;//聊天对象id
    public int targetType;//聊天对象类型
    /**
     * Carries a ChatSysMsgType string such as "cancelban"; ChatSysMsgType.getMsgType maps it and
     * returns null if it is unknown.
     */
    public String stype;//消息系统类型	msg系统消息，del删除消息，notice通告信息，ban禁言，cancelban取消禁言，out踢出聊天
    public String sysMsg;//消息文本
}
