package com.melrinia.kysearch.ui.search2.bean;

import java.io.Serializable;

/**
 * A hot-word card found for a typed word: its banner image and the page it leads to.
 */
public class WordBean implements Serializable {
    private String image;
    private String redirect;

    public String getImage() {
        return image;
    }

    public String getRedirect() {
        return redirect;
    }
}
