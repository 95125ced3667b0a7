package com.melrinia.kysearch.model;

import org.litepal.crud.DataSupport;

/**
 * One saved search word of the global search history (LitePal table), kept per user: uid is the
 * logged-in user's id that GlobalSearchHisWordOperate sets before saving.
 */
public class GlobalSearchHisWord extends DataSupport {

    private String hisword; //关键字
    private String uid; //用户ID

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
