/*
 * Message sender; ChatMsgShowModel compares uid with the logged-in UID to tell sent messages from
 * received ones.
 */
package com.melrinia.kychat.model;

public class ChatMsgFrom {

    public String uid;

    public String uname;

    public String icon;

    public String vip;

    @Override
    public String toString() {
        // vip is printed under the label "isvip".
        return "ChatMsgFrom{" +
                "uid='" + uid + '\'' +
                ", uname='" + uname + '\'' +
                ", icon='" + icon + '\'' +
                ", isvip='" + vip + '\'' +
                '}';
    }
}
