package com.garrora.melrinia.bean;

/**
 * Posted when an exam sheet is handed in; id is the sheet id.
 */
public class OnExamCompleteEvent {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
