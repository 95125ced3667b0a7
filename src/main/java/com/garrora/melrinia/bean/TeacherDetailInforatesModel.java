/*
 * One rating comment; every field is a string defaulting to "".
 */
package com.garrora.melrinia.bean;

public class TeacherDetailInforatesModel extends BaseDataProvider {

    public String uid = "";
    public String uname = "";
    public String info = "";
    public String ctime = "";
    public String rate = "";
    public String sid = "";
    public String sname = "";
}
