package com.melrinia.kysearch.model;

/**
 * A hot search word, shown as a tag of the search word view.
 */
public class GlobalSearchHotModel {

    public String title;

    public void setTitle(String title) {
        this.title = title;
    }
}
