package com.melrinia.kyforum.model;

import org.litepal.crud.DataSupport;

/**
 * One saved search word of the forum thread search history (LitePal table), kept per user: uid is
 * the logged-in user's id that ForumSearchRecordOperate sets before saving.
 */
public class ForumSearchWordRecord extends DataSupport {

    private String hisword; //关键字
    private String uid; //用户ID
    /** No caller sets it. */
    private String searchtype;

    public String getHisword() {
        return hisword;
    }

    public void setHisword(String hisword) {
        this.hisword = hisword;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
