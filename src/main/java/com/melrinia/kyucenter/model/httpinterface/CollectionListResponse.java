/*
 * Response envelope whose res field carries a paged list of collection entities.
 */
package com.melrinia.kyucenter.model.httpinterface;

public class CollectionListResponse extends InterfaceResponseBase
{
	public CollectionListResponseList res;
}
