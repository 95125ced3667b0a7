/*
 * Holds one teacher entry from the teacher list. Every String field starts as an empty string, but
 * services has no initializer and starts null. Ids and state arrive as strings even where the
 * values are numeric.
 */
package com.melrinia.kycoach.model;

import java.util.List;

public class MyTeacherInfoModel extends BaseDataProvider {
    public String tuid; //":"整型",  //教师用户ID
    public String name; //":"",      //姓名
    public String schid; //":"",         //​研大id
    /**
     * Several ids are joined by commas, for example "3,8", so split on ',' to use them. spenames
     * lists names in the same way.
     */
    public String speids; //":"",        //研专业id 用,分割

    public String schname; //":"",       //研大名称
    public String spenames; //":"",      //研专业名称 用,分割

    public String title; //":"",         //标题
    public String v_intro; //":"",      //视频介绍id
    public String intro; //":"",        //简介
    public String state; //":"整数",    //状态 是否在线
    public String rate; //":"",         //评分

    public String head_img;

    /**
     * Not set by the constructor, so check for null before iterating.
     */
    public List<MyTeacherInfoServicesModel> services;

    public MyTeacherInfoModel() {
        tuid = "";
        name = "";
        schid = "";
        speids = "";
        schname = "";
        spenames = "";
        title = "";
        v_intro = "";
        intro = "";
        state = "";
        rate = "";

        head_img = "";

    }
}
