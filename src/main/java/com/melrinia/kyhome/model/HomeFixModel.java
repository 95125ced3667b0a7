package com.melrinia.kyhome.model;

/**
 * One entry of the home page's fixed entry row (DateInfoModel.ent): name, icon and link; num marks
 * new content under eid (a badge shows when it changes); islogin 1 asks for a login first, with
 * errmsg as the prompt.
 */
public class HomeFixModel extends BaseDataProvider {
    private String eid;
    private String name;
    private String icon;
    private String url;
    private String num;
    private int islogin;
    private String errmsg;

    public String getEid() {
        return eid;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public String getNum() {
        return num;
    }

    public int getIslogin() {
        return islogin;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
