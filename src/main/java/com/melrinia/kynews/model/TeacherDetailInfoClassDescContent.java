/*
 * One description section: a title with its content text.
 */
package com.melrinia.kynews.model;

public class TeacherDetailInfoClassDescContent{
    public String content;
    public String title;
}
