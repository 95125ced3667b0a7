/*
 * Envelope whose res field holds a HotForumResponseList page of forums.
 */
package com.melrinia.kyforum.model.httpinterface;

public class HotForumResponse extends InterfaceResponseBase {

	public HotForumResponseList res;
}
