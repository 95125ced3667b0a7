package com.melrinia.kysignin.model;

import org.litepal.crud.DataSupport;

/**
 * A like ("top") the user gave to a sign-in post, kept on the device so that it is given once.
 */
public class SigninTopStatus extends DataSupport {
    private String commentID;
    private String uid;

    public String getCommentID() {
        return commentID;
    }

    public void setCommentID(String commentID) {
        this.commentID = commentID;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
