/*
 * One browse-history row stored by LitePal, holding the kind of item viewed, its id, its title and
 * a time. PushOrBrowseHisOperate upserts rows on histype plus targetid and prunes them by ctime,
 * so those fields act as the row's key and age.
 */
package com.melrinia.kyucenter.model;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class BrowseHisModel extends DataSupport implements Serializable {

    /**
     * Marker annotation with no members, used only to tag histype values; nothing checks that a
     * value is one of the three constants below.
     */
    @interface BrowseHisType {
    }

    public static final int BROWSE_HIS_TYPE_THREAD = 1;//帖子
    public static final int BROWSE_HIS_TYPE_NEWS = 2;//新闻
    public static final int BROWSE_HIS_TYPE_URL = 3;//连接


    /**
     * 历史连接规则
     */
    public static final String[] PATH = new String[]{
            "pay/add", "/pay/add", "/order", "order", "/user/login", "user/login"
    };
    public static final String KAO_YAN_HOST = "melrinia.com";
    public static final String BANG_XUE_HOST = "bangxuetang.com";

    @BrowseHisType
    private int histype;
    private String targetid;
    private String title;
    private long ctime;


    public int getHistype() {
        return histype;
    }

    public void setHistype(@BrowseHisType int histype) {
        this.histype = histype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public String getTargetid() {
        return targetid;
    }

    public void setTargetid(String targetid) {
        this.targetid = targetid;
    }


    @Override
    public String toString() {
        return "BrowseHisModel{" +
                "histype=" + histype +
                ", targetid='" + targetid + '\'' +
                ", title='" + title + '\'' +
                ", ctime=" + ctime +
                '}';
    }
}
