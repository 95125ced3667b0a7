/*
 * Response envelope whose res wraps a paged CityModel list.
 */
package com.garrora.melrinia.model.httpinterface;

/**
 * 城市
 *
 */
public class CityResponse extends InterfaceResponseBase{
	public CityResponseList res;
}
