/*
 * Event payload describing the result of posting a comment; isSuccess is a boxed Boolean that
 * starts at false.
 */
package com.melrinia.kynews.model;

public class CommentSuccessEvent {
    public Boolean isSuccess = false;
    public String aid;
    public String specid;
    public CommentReplyInfo replyInfo;
    public boolean isSchool;
    public String schoolid;
    public String schtype;
}
