/*
 * Response envelope whose res carries one page of forum query results.
 */
package com.melrinia.kyuserinfo.model.httpinterface;

/**
 * The Class ForumQueryResponse.
 */
public class ForumQueryResponse extends InterfaceResponseBase {
	public ForumQueryResponseList res = null;
}
