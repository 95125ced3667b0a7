/*
 * One row of the conversation list, keyed by target type and id. It holds a preview of the last
 * message, the unread count, the send state and the do-not-disturb flag.
 */
package com.melrinia.kyim.model;

public class ChatSession {

    public int id;
    public int targetType;//聊天对象类型，1用户，2群聊，3聊天室
    /**
     * Stored as an int, while ChatMsgTarget keeps the same id as a string.
     */
    public int targetID;//1用户时为用户id，2群聊时为群id，3聊天室时为聊天室id
    public String targetName;//目标名字
    public String  targetIcon;
    public long utime;//最后消息时间
    public String msgType;//消息最后一条类型
    public String msg;//最后一条消息简洁内容
    public String specType;//特殊组件的类型或者系统消息的类型
    public long specTime;//特殊组件到期时间
    public int unReadNum;//未读消息数量
    /**
     * Only 0 and 1 have a meaning here, on a separate scale from the ChatMsgStateEnum codes.
     */
    public int sendState;//每个会话中消息状态，0 为正常，1为发送失败
    public boolean isDisturb;//是否被免打扰 true 被免打扰

    @Override
    public String toString() {
        return "ChatSession{" +
                "id=" + id +
                ", targetType=" + targetType +
                ", targetID=" + targetID +
                ", targetName='" + targetName + '\'' +
                ", targetIcon='" + targetIcon + '\'' +
                ", utime=" + utime +
                ", msgType='" + msgType + '\'' +
                ", msg='" + msg + '\'' +
                ", specType='" + specType + '\'' +
                ", specTime=" + specTime +
                ", unReadNum=" + unReadNum +
                ", sendState=" + sendState +
                ", isDisturb=" + isDisturb +
                '}';
    }
}
