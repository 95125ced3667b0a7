package com.melrinia.kysearch.ui.search2.bean;

import java.io.Serializable;

/**
 * A hot search word of the hot-search panel.
 */
public class HotWordBean implements Serializable {
    private String text;

    public String getText() {
        return text;
    }
}
