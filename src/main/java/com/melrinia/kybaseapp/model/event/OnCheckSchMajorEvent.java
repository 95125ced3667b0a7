/*
 * Event carrying a chosen major ID and name; the no-argument constructor leaves both fields null.
 */
package com.melrinia.kybaseapp.model.event;

/**
 * 选择学校与专业用
 */
public class OnCheckSchMajorEvent {
    public OnCheckSchMajorEvent(String majorID, String majorName) {
        this.majorID = majorID;
        this.majorName = majorName;
    }

    public String majorID;
    public String majorName;

    public OnCheckSchMajorEvent() {
    }
}
