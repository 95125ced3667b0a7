/*
 * Event that pairs a word with a flag, and the flag is true when the action collects that word;
 * the constructor sets both fields.
 */
package com.melrinia.kyenglishword.model;

/**
 * Description:　英语单词收藏事件
 */
public class EnglishWordCollectionEvent {

    public EnglishWordBean bean;
    public boolean isDoCollection; //是否进行收藏操作

    public EnglishWordCollectionEvent(EnglishWordBean bean, boolean isDoCollection) {
        this.bean = bean;
        this.isDoCollection = isDoCollection;
    }
}
