/*
 * Addresses a message: type says user, group or chatroom, and target holds that id as a string,
 * which checkTalkInfo parses to an int.
 */
package com.melrinia.kyim.model;

public class ChatMsgTarget extends BaseDataProvider{
    public int type;//消息类型	type	1用户，2群聊，3聊天室
    public String target;
    public String targetname;//目标名称
    public String targeticon;//目标icon

    @Override
    public String toString() {
        return "ChatMsgTarget{" +
                "type='" + type + '\'' +
                ", target='" + target + '\'' +
                '}';
    }
}
