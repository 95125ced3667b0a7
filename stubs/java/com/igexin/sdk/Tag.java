// Stand-in for Getui push (not served by any registry): a push tag.
package com.igexin.sdk;

public class Tag {

    private String name;

    public void setName(String name) {
        this.name = name;
    }
}
