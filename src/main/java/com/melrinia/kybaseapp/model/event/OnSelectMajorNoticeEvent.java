/*
 * Event carrying a chosen major ID and name, both supplied at construction.
 */
package com.melrinia.kybaseapp.model.event;

/**
 * 选择专业通知event
 */
public class OnSelectMajorNoticeEvent {

    public OnSelectMajorNoticeEvent(String majorID, String majorName) {
        this.majorID = majorID;
        this.majorName = majorName;
    }

    public String majorID;
    public String majorName;

}
