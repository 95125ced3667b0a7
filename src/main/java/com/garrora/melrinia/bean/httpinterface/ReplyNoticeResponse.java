/*
 * Response whose res field holds the replies-to-me list payload.
 */
package com.garrora.melrinia.bean.httpinterface;

/**
 * 回复我的
 */
public class ReplyNoticeResponse extends InterfaceResponseBase {

	public ReplyNoticeResponseList res;
}
