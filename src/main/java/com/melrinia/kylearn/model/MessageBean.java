package com.melrinia.kylearn.model;

/**
 * What the floating study window shows: type 1 while the user is studying, 0 when not.
 */
public class MessageBean {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
