/*
 * Envelope whose res field holds a ReplyNoticeResponseList page of replies.
 */
package com.melrinia.kyforum.model.httpinterface;

public class ReplyNoticeResponse extends InterfaceResponseBase {
    public ReplyNoticeResponseList res;
}
