/*
 * Event carrying a day string passed in at construction.
 */
package com.melrinia.kybaseapp.model.event;

public class SigninSuccessEvent {
    public String dayStr;

    public SigninSuccessEvent(String daystr) {
        this.dayStr = daystr;
    }
}
