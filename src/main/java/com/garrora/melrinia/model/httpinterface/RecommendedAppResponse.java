/*
 * Response envelope whose res carries a paged AppInfo list.
 */
package com.garrora.melrinia.model.httpinterface;

public class RecommendedAppResponse extends InterfaceResponseBase{

	public RecommendedAppResponseList res;
	
}
