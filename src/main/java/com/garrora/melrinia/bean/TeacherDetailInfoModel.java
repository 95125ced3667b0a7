/*
 * Teacher detail record with school, degree and service fields. Every string field defaults to "".
 * The rates and services members stay null until assigned.
 */
package com.garrora.melrinia.bean;

import java.util.List;

/**
 * 类描述： 未来狮详情数据bean<br>
 *
 */
public class TeacherDetailInfoModel extends BaseDataProvider {
    public String tuid = "";
    public String name = "";
    public String schid = "";
    public String speids = "";
    public String schname = "";
    public String spenames = "";
    public String title = "";
    public String v_intro = "";
    public String intro = "";
    public String state = "";
    public String rate = "";
    public String students = "";
    public String hours = "";
    public String percentage = "";
    public String preschid = "";
    public String preschname = "";
    public String spename = "";
    public String masschid = "";
    public String masschname = "";
    public String masspename = "";
    public String yan_year = "";
    public String maexams = "";
    public String maexam1 = "";
    public String maexam2 = "";
    public String bsschname = "";
    public String bsspename = "";
    public String bsyear = "";
    public String servicesimg = "";

    public TeacherDetailInforatesListModel rates;//导师评价
    public List<TeacherDetailInfoServicesModel> services;//导师面授
}
