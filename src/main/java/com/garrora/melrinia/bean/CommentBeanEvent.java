/*
 * Pairs an int id with a TeacherReplyBean, both passed to the constructor.
 */
package com.garrora.melrinia.bean;

public class CommentBeanEvent {
    public int id;
    public TeacherReplyBean bean;
    public CommentBeanEvent(int id, TeacherReplyBean bean) {
        this.id = id;
        this.bean=bean;
    }
}
