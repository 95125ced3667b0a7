/*
 * Shared status fields with a page of CommentInfo entries in res.
 */
package com.melrinia.kynews.model.httpinterface;

public class MyCommentResponse extends InterfaceResponseBase{
	
	public MyCommentResponseList res;

	@Override
	public String toString() {
		return "MyCommentResponse [res=" + res + "]";
	}
}
