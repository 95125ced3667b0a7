/*
 * Holds one teacher bid on a demand: ids, teacher name, time, content, prices and purchase flag.
 * Each field starts as an empty string.
 */
package com.melrinia.kycoach.model;

public class RequirementTeacherItem  extends BaseDataProvider {

    public String id; //":"",             //投标id
    public String tid; //":"",          //老师id  同 tuid
    public String tuid; //":"",         // tid  ==老师id
    public String tname; //":"",
    public String ctime; //":"",            //投标时间
    public String content; //":"",          //投标内容
    /**
     * Money fields are plain strings. Parse them before doing arithmetic, and note that
     * Integer.parseInt on the empty default throws NumberFormatException.
     */
    public String total; //":"",             //价格
    public String price; //":"",
    public String total_price; //":"",
    public String buy; //":"",               //是否购买 0未 1已
    public RequirementTeacherItem(){
        id = "";
        tid = "";
        tuid = "";
        tname = "";
        ctime = "";
        content = "";
        total = "";
        price = "";
        total_price = "";
        buy = "";

    }
}
