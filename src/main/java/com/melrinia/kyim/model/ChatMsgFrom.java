/*
 * Identifies who sent a message. Its uid is compared with the logged-in user's id to tell sent
 * messages from received ones and to pick the talker in checkTalkInfo.
 */
package com.melrinia.kyim.model;

public class ChatMsgFrom{
    public String uid;//消息来源用户id
    public String uname;//消息来源用户姓名
    public String icon;//消息来源用户头像
    public String vip;//消息来源用户vip
    public String pendant;//消息来源用户挂件

    @Override
    public String toString() {
        return "ChatMsgFrom{" +
                "uid='" + uid + '\'' +
                ", uname='" + uname + '\'' +
                ", icon='" + icon + '\'' +
                ", vip='" + vip + '\'' +
                ", pendant='" + pendant + '\'' +
                '}';
    }
}
