/*
 * Response envelope whose res wraps a paged UniversityModel list.
 */
package com.garrora.melrinia.model.httpinterface;

/**
 * 学校
 *
 */
public class UniversityResponse extends InterfaceResponseBase{
	public UniversityResponseList res;
}
