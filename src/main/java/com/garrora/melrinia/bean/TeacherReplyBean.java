/*
 * Holds one reply's fields as plain mutable properties whose setters store values unchecked, so a
 * getter returns exactly what was last set.
 */
package com.garrora.melrinia.bean;

/**
 * A teacher's or user's reply under a community post (praise count in sums, spid the reply it answers).
 */
public class TeacherReplyBean extends BaseDataProvider {

    /**
     * The int ids read 0 until set, so a reply that was never given an id looks the same as one
     * whose id is 0.
     */
    private int id;
    private int pid;
    private int spid;
    private int sums;
    /**
     * The String fields stay null until set, so code that shows uname, pic, replyname or showname
     * must allow null.
     */
    private String uname;
    private String content;
    /**
     * ctime is kept as raw text and is never parsed here, so its format is whatever the setter was
     * given.
     */
    private String ctime;
    private String replyname;
    private String pic;
    private String showname;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getSpid() {
        return spid;
    }

    public void setSpid(int spid) {
        this.spid = spid;
    }

    public int getSums() {
        return sums;
    }

    public void setSums(int sums) {
        this.sums = sums;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getReplyname() {
        return replyname;
    }

    public void setReplyname(String replyname) {
        this.replyname = replyname;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getShowname() {
        return showname;
    }

    public void setShowname(String showname) {
        this.showname = showname;
    }
}
