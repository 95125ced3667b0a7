/*
 * Event carrying a chosen major ID and name; isHandleData is static, so setting it affects every
 * instance and receiver.
 */
package com.melrinia.kybaseapp.model.event;

public class OnSelectMajorEvent {

    public String majorID;
    public String majorName;
    public static boolean isHandleData = true;//是否处理数据
    public OnSelectMajorEvent() {
    }

    public OnSelectMajorEvent(String majorID, String majorName) {
        this.majorID = majorID;
        this.majorName = majorName;
    }
}
