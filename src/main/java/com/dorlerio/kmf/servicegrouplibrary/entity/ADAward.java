/*
 * Holds title, body and img_url strings, each with a getter and setter; nothing here validates or
 * transforms the values.
 */
package com.dorlerio.kmf.servicegrouplibrary.entity;

public class ADAward {
    private String title;
    private String body;
    private String img_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
