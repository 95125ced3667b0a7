/*
 * One title and content pair inside a section list. Both fields start null.
 */
package com.melrinia.kycoach.model;

public class TeacherDetailInfoClassDescContent {
    public String title;
    public String content;
}
