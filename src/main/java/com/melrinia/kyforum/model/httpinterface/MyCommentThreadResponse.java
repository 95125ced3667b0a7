/*
 * Envelope whose res holds a page of comment threads; toString prints only res.
 */
package com.melrinia.kyforum.model.httpinterface;

public class MyCommentThreadResponse extends InterfaceResponseBase {
	public MyCommentThreadResponseList res;
	@Override
	public String toString() {
		return "MyCommentThreadResponse [res=" + res + "]";
	}
}
