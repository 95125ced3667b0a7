package com.garrora.melrinia.bean;

/**
 * Posted when a reply is praised: the post id, whether it is praised, and the new praise count.
 */
public class PraiseEvent {

    private String id;
    private boolean isPraise;
    private int number;

    public PraiseEvent(String id, boolean isPraise, int number) {
        this.id = id;
        this.isPraise = isPraise;
        this.number = number;
    }

    public String getId() {
        return id;
    }

    public boolean isPraise() {
        return isPraise;
    }

    public int getNumber() {
        return number;
    }
}
