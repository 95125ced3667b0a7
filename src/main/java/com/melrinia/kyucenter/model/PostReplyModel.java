/*
 * Serializable reply record with public author, post and forum fields plus text and image content.
 */
package com.melrinia.kyucenter.model;

import java.util.ArrayList;

public class PostReplyModel extends BaseDataProvider {
    public String uid;
    public String vip;
    public String icon;
    public String uname;
    public String ctime;

    public String pid;
    public String tid;

    public String text_content;
    public ArrayList<String> img_content;
    /**
     * Defaults to false and is left out of toString, unlike every other field.
     */
    public boolean isHisBegin = false;

    public String fid;
    public String fname;

    @Override
    public String toString() {
        // The vip field is printed under the label isvip.
        return "PostReplyModel{" +
                "uid='" + uid + '\'' +
                ", isvip='" + vip + '\'' +
                ", icon='" + icon + '\'' +
                ", uname='" + uname + '\'' +
                ", ctime='" + ctime + '\'' +
                ", pid='" + pid + '\'' +
                ", tid='" + tid + '\'' +
                ", text_content='" + text_content + '\'' +
                ", img_content=" + img_content +
                ", fid='" + fid + '\'' +
                ", fname='" + fname + '\'' +
                '}';
    }
}
