/*
 * Holds one comment as id, bbs_cid, user_name, content, create_time and avatar. id and bbs_cid
 * have setters only, while the other four can also be read back. create_time is a long, and
 * nothing here converts it.
 */
package com.dorlerio.kmf.servicegrouplibrary.entity;

public class ADComments {
    private int id;
    private int bbs_cid;
    private String user_name;
    private String content;
    private long create_time;
    private String avatar;

    public void setId(int id) {
        this.id = id;
    }

    public void setBbs_cid(int bbs_cid) {
        this.bbs_cid = bbs_cid;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
