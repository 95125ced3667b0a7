/*
 * Read-only entry of a comment page (VideoCommunityBean.res): each field has only a getter, and
 * replies sit one level deep in sub, each naming who replied (uname) and to whom (funame).
 */
package com.tortavex.xue.model.bean;

import java.util.List;

/**
 * A comment with its replies (sub). ctime is in unix seconds.
 */
public class VideoCommunityListBean {
    private String uname;
    private String head;
    private String content;
    /**
     * Kept as text; turning the seconds into a date is up to the caller.
     */
    private String ctime;
    private List<ReplyBean> sub;

    public String getUname() {
        return uname;
    }

    public String getHead() {
        return head;
    }

    public String getContent() {
        return content;
    }

    public String getCtime() {
        return ctime;
    }

    public List<ReplyBean> getSub() {
        return sub;
    }

    /** A reply of uname to funame. */
    public static class ReplyBean {
        private String uname;
        private String funame;
        private String content;

        public String getUname() {
            return uname;
        }

        public String getFuname() {
            return funame;
        }

        public String getContent() {
            return content;
        }
    }
}
