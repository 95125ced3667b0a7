/*
 * Holds the full profile of one teacher: exam school and major, degree history, counts, rating and
 * service links. It nests service, section, guide-plan and rating models. The constructor gives
 * every scalar String field except course_use an empty value. The three lists, rates and
 * course_use start null.
 */
package com.melrinia.kycoach.model;

import java.util.List;

public class TeacherDetailInfoModel extends BaseDataProvider {

    public String tuid; //":"", //教师用户id
    public String name; //":"", //姓名
    public String schid; //":"", //考研大学id
    /**
     * Several ids are joined by commas, for example "3,8". spenames follows the same format.
     */
    public String speids; //":"", //考研专业id 多个逗号分隔
    public String schname; //":"", //考研大学名称
    public String spenames; //":"", //考研专业名称 同上
    public String title; //":"", //标题
    public String v_intro; //":"", //视频介绍 文件id
    public String intro; //":"", //简介
    public String state; //":"", //在线状态 0:不在线 1:在线
    public String rate; //":"", //评分
    public String students; //":"", //学员总数
    public String hours;// ":"", //课时总数
    public String percentage; //":"", //好评率

    public String preschid; //":"", //考本校id
    public String preschname; //":"", //考本校名
    public String spename; //":"", //考本专业名称
    public String masschid; //":"", //硕士毕业院校id
    public String masschname; //":"", //硕士毕业院校名称
    public String masspename; //":"", //硕士毕业专业名称
    public String yan_year; //":"", //考研年份
    public String maexams;// ":"", //考研科目id 逗号分隔
    public String maexam1; //":"", //第一外语
    public String maexam2; //":"", //第二外语
    public String bsschname; //":"", //本科毕业院校
    public String bsspename; //":"", //本科毕业专业
    public String bsyear; //":"", //本科毕业年份
    public String servicesurl; //":"", //服务跳转URL
    public String servicesimg; //":"", //服务跳转URL图片

    public List<TeacherDetailInfoServicesModel> services;
    /**
     * class_desc and guide_plan share the same section type. Each holds titled lists of title and
     * content pairs.
     */
    public List<TeacherDetailInfoClassDesc> class_desc;
    public List<TeacherDetailInfoClassDesc> guide_plan;
    /**
     * Holds a total and a comment list. It is never set here, so check it for null.
     */
    public TeacherDetailInforatesListModel rates;
    public String course_use;

    /**
     * Leaves course_use, services, class_desc, guide_plan and rates unset, so they stay null until
     * assigned.
     */
    public TeacherDetailInfoModel() {


        tuid = "";
        name = "";
        schid = "";
        speids = "";
        schname = "";
        spenames = "";
        title = "";
        v_intro = "";
        intro = "";
        state= "";
        rate = "";
        students= "";
        hours = "";
        percentage = "";


        preschid = "";
        preschname = "";
        spename = "";
        masschid = "";
        masschname = "";
        masspename = "";
        yan_year = "";
        maexams= "";
        maexam1= "";
        maexam2= "";
        bsschname = "";
        bsspename = "";
        bsyear = "";
        servicesurl = "";
        servicesimg = "";
    }
}
