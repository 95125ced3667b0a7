/*
 * LitePal-persisted draft text, stored as one row per draft type.
 */
package com.melrinia.kynews.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

/**
 * 保存的草稿
 */
public class NewsDraftSaveModel extends DataSupport {

    public static final int DRAFT_NEWS_REPLY = 10; // 评论 // 讨论等 的草稿保存

    /**
     * 保存的草稿类型，唯一性
     */
    @Column (nullable = false, unique = true)
    private int drafType;

    /**
     * drafType is declared non-null and unique, so saving a second row with the same type, for
     * example two drafts of type 10, fails on the table constraint.
     */
    public int getDrafType() {
        return drafType;
    }

    public void setDrafType(int drafType) {
        this.drafType = drafType;
    }

    /**
     * 保存的草稿
     */
    private String drafContent;

    public String getDrafContent() {
        return drafContent;
    }

    public void setDrafContent(String drafContent) {
        this.drafContent = drafContent;
    }

    /**
     * Source-only marker annotation with no members; it is not applied anywhere in this class.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SaveDrafType {
    }
}
