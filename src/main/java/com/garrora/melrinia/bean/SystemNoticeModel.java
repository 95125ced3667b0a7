/*
 * System notice. It mixes int ids with string fields. toString leaves out delids, which is only a
 * deletion marker.
 */
package com.garrora.melrinia.bean;

/**
 * 系统通知
 */

public class SystemNoticeModel extends BaseDataProvider {
    public int id;
    public int uid;
    public String uname;
    public long ctime;
    public int srcid;
    public String title;
    public int read;
    public String pid;
    public String delids; //仅作为删除消息时的标记

    @Override
    public String toString() {
        return "SystemNoticeModel [id=" + id + ", uid=" + uid + ", uname="
                + uname + ", ctime=" + ctime + ", srcid=" + srcid + ", title="
                + title + ", read=" + read + ", pid=" + pid + "]";
    }

}
