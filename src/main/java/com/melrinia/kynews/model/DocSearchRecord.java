/*
 * LitePal row pairing a user id with one searched word, read and written through its getters and
 * setters.
 */
package com.melrinia.kynews.model;

import org.litepal.crud.DataSupport;

/**
 * 资料搜索的历史词：本地保存，每个用户一行一词（见 DocSearchRecordOperate）
 */
public class DocSearchRecord extends DataSupport {

    /**
     * Scopes each saved word to one user.
     */
    private String uid;

    private String hisword;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getHisword() {
        return hisword;
    }

    public void setHisword(String hisword) {
        this.hisword = hisword;
    }
}
