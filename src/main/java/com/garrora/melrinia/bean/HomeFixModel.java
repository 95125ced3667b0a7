package com.garrora.melrinia.bean;

/**
 * A fixed entry of the home page: its name, icon and link, the count shown (eid/num), and islogin 1 when it needs a login.
 */
public class HomeFixModel extends BaseDataProvider {

    private String eid;
    private String num;
    private String name;
    private String icon;
    private int islogin;
    private String url;

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIslogin() {
        return islogin;
    }

    public void setIslogin(int islogin) {
        this.islogin = islogin;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
