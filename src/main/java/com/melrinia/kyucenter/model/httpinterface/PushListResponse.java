/*
 * Response envelope whose res field carries a paged list of push items.
 */
package com.melrinia.kyucenter.model.httpinterface;

public class PushListResponse extends InterfaceResponseBase
{
	public PushListResponseList res;
}
