/*
 * Result flag plus identifiers for a posted comment; isSuccess is a boxed Boolean that starts as
 * false, not null.
 */
package com.garrora.melrinia.bean;

public class CommentSuccessEvent{
    public Boolean isSuccess = false;
    public boolean isSchool;// 学校评论
    public String schoolid;
    public String specid;
    public String schtype;
    public String aid;// 资讯ID
    public CommentReplyInfo replyInfo;

}
