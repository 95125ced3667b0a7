/*
 * One filter option: display text and its string id.
 */
package com.tortavex.xue.model.bean;

public class SheetFilterListBean {
    /**
     * 西医综合、医学人文
     */
    public String text;

    /***
     * 3、4
     */
    public String id;
}
