/*
 * Saves a feedback id with a long timestamp as a LitePal row through DataSupport. Nothing here
 * constrains the id, so duplicates are allowed.
 */
package com.garrora.melrinia.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 保存反馈列表id
 * */

public class SuggestionItemBean extends DataSupport implements Serializable {
    private String suggestionid;//反馈id
    private long stime;//时间
    public String getSuggestionid() {
        return suggestionid;
    }

    public void setSuggestionid(String suggestionid) {
        this.suggestionid = suggestionid;
    }

    public long getStime() {
        return stime;
    }

    public void setStime(long stime) {
        this.stime = stime;
    }
}
