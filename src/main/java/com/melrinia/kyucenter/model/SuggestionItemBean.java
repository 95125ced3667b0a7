/*
 * LitePal row recording a feedback item id and its stime, the long that SuggestionItemOperate
 * sorts on to return the latest twenty.
 */
package com.melrinia.kyucenter.model;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class SuggestionItemBean extends DataSupport implements Serializable{

    private long stime;
    private String suggestionid;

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
