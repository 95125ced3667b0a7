/*
 * LitePal row recording that one user liked one comment with one kind of like, kept through
 * getters and setters.
 */
package com.melrinia.kynews.model;

import org.litepal.crud.DataSupport;

/**
 * 本地保存的评论点赞记录：某用户（uid）对某条评论（commentID）按类型（type）点过赞
 */
public class NewsCommentTopStatus extends DataSupport {

    private String commentID;

    /**
     * Kind of like; with commentID and uid it identifies one record.
     */
    private int type;

    private String uid;

    public String getCommentID() {
        return commentID;
    }

    public void setCommentID(String commentID) {
        this.commentID = commentID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
