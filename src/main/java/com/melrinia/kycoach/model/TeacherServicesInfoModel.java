/*
 * Describes one teacher service with price, quantity, detail and note. String fields start empty,
 * and the nested teacher starts null.
 */
package com.melrinia.kycoach.model;

public class TeacherServicesInfoModel extends BaseDataProvider {

    public String id; //":"", //服务ID
    public String  name; //":"", //服务名称
    public String title;// ":"", //服务标题
    public String price; //":"",  //每单较高价格
    public String total; // ":"", //可购买数量
    public String total_price; //":"", //可购买时间


    public String detail; //":"", //详情
    public String note; //":"", // 注意
    /**
     * Not set by the constructor, so it is null until assigned.
     */
    public TeacherDetailInfoModel teacher;


    public TeacherServicesInfoModel(){
        id = "";
        name = "";
        title = "";
        price = "";
        total = "";
        total_price = "";

        detail = "";
        note = "" ;

    }

}
