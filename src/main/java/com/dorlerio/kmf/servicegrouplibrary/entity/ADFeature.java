/*
 * Holds title and body plus data_id and data_type, all as strings with a getter and setter each.
 * data_type is free text here; nothing checks it against a fixed set of values.
 */
package com.dorlerio.kmf.servicegrouplibrary.entity;

public class ADFeature {
    private String title;
    private String body;
    private String data_id;
    private String data_type;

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

    public String getData_id() {
        return data_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public String getData_type() {
        return data_type;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }
}
