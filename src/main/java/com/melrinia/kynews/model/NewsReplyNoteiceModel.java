/*
 * Data holder for one reply or like notification, carrying both content and my_content, each with
 * its own id.
 */
package com.melrinia.kynews.model;

public class NewsReplyNoteiceModel {

    public int type;
    public  String uname;
    public  String id;
    public  String vip;
    public String icon;
    public String my_content;
    public String my_id;
    /**
     * ctime is a long here, unlike the String ctime on the comment models.
     */
    public long ctime;
    public String url;
    public String content;
    public String pendant;
    public String fromTitle;
    public String jumpUrl;
    public String uid;
    public int isadm;
    public int state;
    public String pid;
    //    state: 0表示用户回复，1表示点赞
}
