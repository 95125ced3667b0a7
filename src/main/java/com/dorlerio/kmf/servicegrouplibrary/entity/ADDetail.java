/*
 * Pairs a title with a list of strings. setList stores the given list itself, so later changes to
 * that list show through getList.
 */
package com.dorlerio.kmf.servicegrouplibrary.entity;

import java.util.List;

public class ADDetail {
    private String title;
    private List<String> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
