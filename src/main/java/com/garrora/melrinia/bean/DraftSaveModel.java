/*
 * Stores one draft text per draft kind through LitePal. The type codes below name the kind, and
 * the unique column allows at most one stored draft for each kind.
 */
package com.garrora.melrinia.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

/**
 * 草稿.
 */
public class DraftSaveModel extends DataSupport {

    /**
     * SOURCE retention drops this empty annotation at compile time, so it checks no values and
     * leaves nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SaveDrafType{
    }

    /**
     * Codes 10 and 20 are reply drafts; codes 30 to 32 are the new-thread variants.
     */
    public static final int DRAFT_NEWS_REPLY = 10;       //消息回复草稿
    public static final int DRAFT_POST_REPLY = 20;        //帖子回复草稿
    public static final int DRAFT_CREATE_THREAD = 30;         //创建帖子草稿
    public static final int DRAFT_CREATE_VOTE = 31;       //创建投票草稿
    public static final int DRAFT_CREATE_REWARD = 32;       //创建悬赏草稿

    /**
     * Because this column is unique and not null, a second row with the same type cannot be added.
     */
    @Column(nullable = false, unique = true)
    private int drafType;//草稿类型
    private String drafContent;//草稿内容

    public int getDrafType() {
        return drafType;
    }

    public void setDrafType(int drafType) {
        this.drafType = drafType;
    }

    public String getDrafContent() {
        return drafContent;
    }

    public void setDrafContent(String drafContent) {
        this.drafContent = drafContent;
    }
}
