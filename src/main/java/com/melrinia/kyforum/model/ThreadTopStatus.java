package com.melrinia.kyforum.model;

import org.litepal.crud.DataSupport;

/**
 * A like ("top") the user gave to a forum post or reply, kept on the device so that it is given
 * once: type tells what was liked (3 = a reply), commentID its id, uid the user.
 */
public class ThreadTopStatus extends DataSupport {
    private int type;
    private String commentID;
    private String uid;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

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
