/*
 * Response envelope whose res holds the paged city list; it is null until set.
 */
package com.melrinia.kyuserinfo.model.httpinterface;

public class CityResponse extends InterfaceResponseBase {
	public CityResponseList res = null;
}
