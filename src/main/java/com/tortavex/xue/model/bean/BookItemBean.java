package com.tortavex.xue.model.bean;

import java.util.ArrayList;

/**
 * A book of the question bank with its chapters.
 */
public class BookItemBean {
    public int id;
    public String name;
    public int qnums;
    public ArrayList<ChapterItemBean> sub;
}
