/*
 * One service offered by a teacher: id, name, title, total_price and total_time. All five are
 * strings that start empty.
 */
package com.melrinia.kycoach.model;

public class TeacherDetailInfoServicesModel extends BaseDataProvider {

    public String id; //":"", //服务id
    public String name; //":"", //服务名称
    public String title; //":"", //标题
    public String total_price; // ":"", //可预约时间
    public String total_time; // ":"", //总时间

    public TeacherDetailInfoServicesModel() {
        id = "";
        name = "";
        title = "";
        total_price = "";
        total_time = "";

    }
}
