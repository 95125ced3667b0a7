/*
 * A Serializable pair of name and content strings, each read and written through its own getter
 * and setter, with no checks.
 */
package com.dorlerio.kmf.servicegrouplibrary.entity;

import java.io.Serializable;

public class CourseDetailsValueEntity implements Serializable {
    private String name;
    private String content;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
