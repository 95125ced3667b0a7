package com.melrinia.kysearch.ui.search2.bean;

/**
 * A past exam paper (topic) of a search result: its title and the link that opens it.
 */
public class TopicBean {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
