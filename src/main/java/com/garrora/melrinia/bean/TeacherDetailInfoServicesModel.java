/*
 * Single service a teacher offers. Price and time are strings defaulting to "", as in the sample.
 */
package com.garrora.melrinia.bean;

public class TeacherDetailInfoServicesModel extends BaseDataProvider {//{"id":"134","name":"高中数学","title":"123","total_price":"500","total_time":"50"},{"id":"150","name":"初中数学","title":"22","total_price":"66","total_time":"33"},{"id":"189","name":"hello","title":"4","total_price":"360","total_time":"20123"},{"id":"190","name":"hello","title":"hello","total_price":"123","total_time":"2"}

    public String id = "";
    public String name = "";
    public String title = "";
    public String total_price = "";
    public String total_time = "";

}
