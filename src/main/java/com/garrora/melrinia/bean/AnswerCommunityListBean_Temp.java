/*
 * Holds one question of a course answer list with getters and setters;
 * AnswerCommunityBaseBean_Temp.Res carries a page of them. It shares its first thirteen fields
 * with AnswerCommunityListBean. In place of a reply list and count, it holds one TeacherReplyBean
 * plus the node name and the subject, course and node ids as ints.
 */
package com.garrora.melrinia.bean;

/**
 * One question of the answer list as the server sends it: the teacher's reply is a single object; the node (nid, nname), subject (sid) and course (cid) it belongs to.
 */
public class AnswerCommunityListBean_Temp extends BaseDataProvider {

    private String id;
    private String uid;
    private String uname;
    private String content;
    private String ctime;
    private String etime;
    private String pic;
    private String vid;
    /**
     * An int flag, not a boolean, read back through isvip().
     */
    private int isvip;
    private String sums;
    private boolean islock;
    private boolean isPraise;
    private boolean status;
    /**
     * The name of the node the question belongs to; nid holds that node's id.
     */
    private String nname;
    /**
     * The ids sid, cid and nid are ints here, while id and uid are Strings, so comparing them
     * needs a conversion.
     */
    private int sid;
    private int cid;
    private int nid;
    /**
     * A single reply object rather than a list; it is null when the question has no reply set.
     */
    private TeacherReplyBean reply;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public String getEtime() {
        return etime;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    /**
     * Returns the int as stored, despite the boolean-looking name.
     */
    public int isvip() {
        return isvip;
    }

    public void setIsvip(int isvip) {
        this.isvip = isvip;
    }

    public String getSums() {
        return sums;
    }

    public void setSums(String sums) {
        this.sums = sums;
    }

    /**
     * The getter name follows the lower-case field, not the usual isIslock form.
     */
    public boolean islock() {
        return islock;
    }

    public void setIslock(boolean islock) {
        this.islock = islock;
    }

    public boolean isPraise() {
        return isPraise;
    }

    public void setIsPraise(boolean isPraise) {
        this.isPraise = isPraise;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getNname() {
        return nname;
    }

    public void setNname(String nname) {
        this.nname = nname;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    /**
     * Callers must check for null before reading reply fields, because nothing here supplies a
     * default.
     */
    public TeacherReplyBean getReply() {
        return reply;
    }

    public void setReply(TeacherReplyBean reply) {
        this.reply = reply;
    }
}
