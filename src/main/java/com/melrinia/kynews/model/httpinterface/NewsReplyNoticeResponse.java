/*
 * Shared status fields with a page of NewsReplyNoteiceModel entries in res.
 */
package com.melrinia.kynews.model.httpinterface;

public class NewsReplyNoticeResponse extends InterfaceResponseBase {

	public NewsReplyNoticeResponseList res;
}
