package com.garrora.melrinia.bean;

/**
 * @function 调剂用户信息
 *
 */
public class ExaminateUserInfo extends BaseDataProvider {

    public String schdst;//schdst	String	调剂目标
    public String remark;//remark	String	备注
    /**
     * Flags such as isequal and issmall are strings, not booleans, so compare them as text.
     */
    public String isequal;//isequal	String	是否可调剂到调剂目标
    public String major;//major	String	专业
    public String course;//course	String	科目一
    public String name;//name	String	姓名
    public String phone;//phone	String	手机
    public String schsrc;//schsrc	String	初试院校
    public String id;//id	String	id
    public String uid;//uid	String	uid
    public String issmall;//issmall	String	是否小班
}
