/*
 * Service detail with pricing strings, plus the full TeacherDetailInfoModel of its teacher.
 */
package com.garrora.melrinia.bean;

public class TeacherServicesInfoModel extends BaseDataProvider {//[{"id":"20","name":"美术专业","title":"美术专业介绍","price":"100","total":"1000","total_price":"100000","detail":"美术专业详情介绍","note":"美术专业注意事项"}]

    public String id = "";
    public String name = "";
    public String title = "";
    public String price = "";
    public String total = "";
    public String total_price = "";
    public String detail = "";
    public String note = "";

    public TeacherDetailInfoModel teacher;

}
