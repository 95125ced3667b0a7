package com.tortavex.xue.model.bean;

import java.util.ArrayList;

/**
 * A chapter of a book with its sections.
 */
public class ChapterItemBean {
    public int id;
    public String name;
    public int qnums;
    public int doneqnums;
    public ArrayList<NodeItemBean> sub;
}
