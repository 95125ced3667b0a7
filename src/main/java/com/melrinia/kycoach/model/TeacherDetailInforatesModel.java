/*
 * One student rating of a teacher service, with user, text, time, score and service. All seven
 * strings start empty.
 */
package com.melrinia.kycoach.model;

public class TeacherDetailInforatesModel extends BaseDataProvider {

    public String uid ; //用户id
    public String uname ; //用户名
    public String info ; //评价内容
    public String ctime ; //评价时间
    /**
     * The score is a string, so parse it before averaging or comparing.
     */
    public String rate ; //评价分数
    public String sid ; //服务id
    public String sname ; //服务名称
    public TeacherDetailInforatesModel(){

        uid  = "";
        uname  = "";
        info  = "";
        ctime  = "";
        rate  = "";
        sid  = "";
        sname  = "";
    }
}
