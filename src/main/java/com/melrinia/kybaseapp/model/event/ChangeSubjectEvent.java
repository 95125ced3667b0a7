/*
 * Event carrying selected subject ids and names as two strings.
 */
package com.melrinia.kybaseapp.model.event;

public class ChangeSubjectEvent {
    public String ids;//new_want_learn
    public String names;
}
