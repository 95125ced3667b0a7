/*
 * Carries one user's record against a course as a mutable bean of twenty-three private fields,
 * each with a plain getter and setter and no logic between them. With no initialisers, int fields
 * start at 0 and String fields at null, and setters replace values in any order. Unlike
 * CourseDetailsEntity, the class is not Serializable.
 */
package com.dorlerio.kmf.servicegrouplibrary.entity;

public class BbsCourseUserInfo {

    private int id;
    /**
     * bbs_cid is held as a bare int; nothing here ties it to an existing BbsCourseInfo id, so
     * callers do any matching.
     */
    private int bbs_cid;
    private int site;
    private int passport_id;
    private String user_name;
    /**
     * unique is an ordinary String field; this class enforces no uniqueness on it.
     */
    private String unique;
    private String weixin;
    private String reason;
    private int seller;
    private int task_id;
    private int idea_id;
    private int idea_time;
    private int relation_pos_id;
    private int da_mark;
    private int cc_mark;
    private int system;
    /**
     * createTime is a String while update_time below is an int, so the two cannot be compared
     * directly; one must be converted first, and createTime is null on a fresh instance.
     */
    private String createTime;
    private int update_time;
    private int play_status;
    private String wechat_code;
    private String trade_order_id;
    private String remark;
    private int relation_type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns the string exactly as it was set, without parsing it as a date.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getBbs_cid() {
        return bbs_cid;
    }

    public void setBbs_cid(int bbs_cid) {
        this.bbs_cid = bbs_cid;
    }

    public int getSite() {
        return site;
    }

    public void setSite(int site) {
        this.site = site;
    }

    /**
     * passport_id is an int that starts at 0, so a record whose setter never ran cannot be told
     * apart from an id of 0.
     */
    public int getPassport_id() {
        return passport_id;
    }

    public void setPassport_id(int passport_id) {
        this.passport_id = passport_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUnique() {
        return unique;
    }

    public void setUnique(String unique) {
        this.unique = unique;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getSeller() {
        return seller;
    }

    public void setSeller(int seller) {
        this.seller = seller;
    }

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public int getIdea_id() {
        return idea_id;
    }

    public void setIdea_id(int idea_id) {
        this.idea_id = idea_id;
    }

    public int getIdea_time() {
        return idea_time;
    }

    public void setIdea_time(int idea_time) {
        this.idea_time = idea_time;
    }

    public int getRelation_pos_id() {
        return relation_pos_id;
    }

    public void setRelation_pos_id(int relation_pos_id) {
        this.relation_pos_id = relation_pos_id;
    }

    public int getDa_mark() {
        return da_mark;
    }

    public void setDa_mark(int da_mark) {
        this.da_mark = da_mark;
    }

    public int getCc_mark() {
        return cc_mark;
    }

    public void setCc_mark(int cc_mark) {
        this.cc_mark = cc_mark;
    }

    public int getSystem() {
        return system;
    }

    public void setSystem(int system) {
        this.system = system;
    }

    public int getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(int update_time) {
        this.update_time = update_time;
    }

    /**
     * play_status accepts any int; no set of allowed states is checked here.
     */
    public int getPlay_status() {
        return play_status;
    }

    public void setPlay_status(int play_status) {
        this.play_status = play_status;
    }

    public String getWechat_code() {
        return wechat_code;
    }

    public void setWechat_code(String wechat_code) {
        this.wechat_code = wechat_code;
    }

    public String getTrade_order_id() {
        return trade_order_id;
    }

    public void setTrade_order_id(String trade_order_id) {
        this.trade_order_id = trade_order_id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getRelation_type() {
        return relation_type;
    }

    /**
     * Any int is stored; no set of allowed relation types is checked here.
     */
    public void setRelation_type(int relation_type) {
        this.relation_type = relation_type;
    }
}
