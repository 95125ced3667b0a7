/*
 * Shared status fields plus a comment list page in res.
 */
package com.melrinia.kynews.model.httpinterface;

public class CommentDetailResponse extends InterfaceResponseBase{

	public CommentDetailResponseList res;
}
