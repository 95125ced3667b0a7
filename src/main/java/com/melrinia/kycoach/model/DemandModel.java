/*
 * Holds one demand listing, all as strings. The constructor sets each of the twelve fields to an
 * empty string, so a freshly built object holds no null.
 */
package com.melrinia.kycoach.model;

public class DemandModel extends BaseDataProvider {

    public String id;
    public String title;
    public String content;
    public String ctime;
    public String total;
    public String uid;
    public String uname;
    public String schid;
    public String schname;
    public String speid;
    public String spename;
    public String cname;


    public DemandModel() {
        id = "";
        title = "";
        content = "";
        ctime = "";
        total = "";
        uid = "";
        uname = "";
        schid = "";
        schname = "";
        speid = "";
        spename = "";
        cname = "";
    }
}
