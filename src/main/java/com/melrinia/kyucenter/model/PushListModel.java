/*
 * One stored push notification, persisted by LitePal; PushOrBrowseHisOperate upserts rows keyed on
 * pushid and orders them by starttime, newest first.
 */
package com.melrinia.kyucenter.model;

import org.litepal.crud.DataSupport;

public class PushListModel extends DataSupport {
    @interface PushListType {
    }

    /**
     * These type constants are ints while pushtype is stored as a string, so comparing them needs
     * a conversion; String.valueOf(PUSHLIST_TYPE_THREAD) gives "22".
     */
    public static final int PUSHLIST_TYPE_SUGGESTION_REPLAY = 41;//意见反馈回复
    public static final int PUSHLIST_TYPE_THREAD = 22;// 帖子
    public static final int PUSHLIST_TYPE_NEWS = 13;// 资讯新闻
    public static final int PUSHLIST_TYPE_URL = 4;// URL

    private String pushtype;
    private String pushid;
    private String pushmsg;
    /**
     * starttime is a long and serves as the sort key for the history queries.
     */
    private long starttime;

    public String getPushtype() {
        return pushtype;
    }

    public void setPushtype(String pushtype) {
        this.pushtype = pushtype;
    }

    public String getPushid() {
        return pushid;
    }

    public void setPushid(String pushid) {
        this.pushid = pushid;
    }

    public String getPushmsg() {
        return pushmsg;
    }

    public void setPushmsg(String pushmsg) {
        this.pushmsg = pushmsg;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    @Override
    public String toString() {
        return "PushListModel{" +
                "pushtype='" + pushtype + '\'' +
                ", pushid='" + pushid + '\'' +
                ", pushmsg='" + pushmsg + '\'' +
                ", starttime=" + starttime +
                '}';
    }


}
