/*
 * Event carrying a chosen university ID and name; the static isHandleData flag is shared by all
 * instances rather than sent per event.
 */
package com.melrinia.kybaseapp.model.event;

public class OnSelectUniversityEvent {

    public OnSelectUniversityEvent(String universityID, String universityName) {
        this.universityID = universityID;
        this.universityName = universityName;
    }

    public String universityID;
    public String universityName;
    public static boolean isHandleData = true;
    public OnSelectUniversityEvent() {
    }

}
