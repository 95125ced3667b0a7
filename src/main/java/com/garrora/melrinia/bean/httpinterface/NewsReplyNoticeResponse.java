/*
 * Response whose res field holds the comment notice list payload.
 */
package com.garrora.melrinia.bean.httpinterface;

/**
 * 评论我的列表返回
 *
 */
public class NewsReplyNoticeResponse extends InterfaceResponseBase {

    public NewsReplyNoticeResponseList res;
}
