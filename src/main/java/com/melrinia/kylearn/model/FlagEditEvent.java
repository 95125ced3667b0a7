/*
 * Carries one edited flag string, set once through the constructor.
 */
package com.melrinia.kylearn.model;

public class FlagEditEvent {
    public String flag;
    public FlagEditEvent(String flagvalue) {
        flag = flagvalue;
    }
}
