/*
 * Data holder for one reply under a comment; it implements Serializable directly rather than
 * extending BaseDataProvider.
 */
package com.melrinia.kynews.model;

import java.io.Serializable;

public class CommentReplyInfo implements Serializable {

    public String uname;
    public String icon;
    public String ctime;
    public String id;
    public String pid;//父id
    public String atid;//当前回复用户id
    public String uid;
    public String content;
    public String zanState;
    public int tops;
    public String replyname; //回复用户名
    /**
     * vip is a String flag here, unlike the int vip on NewsInfo.
     */
    public String vip;  // 0代表不是，1代表是以身份
    public String pendant; //微信样式地址
    public int isadm; //1管理员
}
