/*
 * LitePal row for a day's like flag. DayBroadcastLikeOperate matches on likeday when it replaces
 * or looks up rows, and likeflag is stored as given.
 */
package com.melrinia.kyhome.model;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

//阅读今日头条点赞
public class DayBroadcastLikeBean extends DataSupport implements Serializable {
    private String likeday;//点赞日期
    private String likeflag;//点赞标志

    public String getLikeday() {
        return likeday;
    }

    public void setLikeday(String likeday) {
        this.likeday = likeday;
    }

    public String getLikeflag() {
        return likeflag;
    }

    public void setLikeflag(String likeflag) {
        this.likeflag = likeflag;
    }
}
