/*
 * Data holder for a comment on an article, including the article object and the replies under it.
 */
package com.melrinia.kynews.model;

import java.util.ArrayList;

public class CommentInfo extends BaseDataProvider {

    public static final String NULL_ID = "NULL_IDNULL_ID";
    public String id;
    public String uid;
    public String aid;
    public String uname;
    public String content;
    public int tops;
    public String ctime;
    public NewsInfo artinfo;
    public String icon;
    public String vip;
    public String pendant; //pendant: 微信样式地址


    /**
     * The summary leaves out icon, vip, pendant, replys and reply.
     */
    @Override
    public String toString() {
        return "CommentInfo [id=" + id + ", uid=" + uid + ", aid=" + aid + ", uname=" + uname + ", content=" + content
                + ", tops=" + tops + ", ctime=" + ctime + ", artinfo=" + artinfo + "]";
    }
    /**
     * replys is a separate count and is not derived from the reply list.
     */
    public int replys;
    public ArrayList<CommentReplyInfo>  reply;
}
