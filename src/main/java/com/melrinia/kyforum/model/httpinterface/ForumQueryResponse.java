/*
 * Envelope whose res field holds a ForumQueryResponseList page of forums.
 */
package com.melrinia.kyforum.model.httpinterface;

public class ForumQueryResponse extends InterfaceResponseBase {
	public ForumQueryResponseList res;
}
