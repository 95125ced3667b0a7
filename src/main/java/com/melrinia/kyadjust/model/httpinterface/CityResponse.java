/*
 * Response wrapper whose res field holds the area list.
 */
package com.melrinia.kyadjust.model.httpinterface;

public class CityResponse extends InterfaceResponseBase {
	public CityResponseList res;
}
