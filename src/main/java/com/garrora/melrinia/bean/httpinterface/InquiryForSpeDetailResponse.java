/*
 * Holds an id and a name, both as plain strings.
 */
package com.garrora.melrinia.bean.httpinterface;

public class InquiryForSpeDetailResponse {
	public String id;
	public String name;
}
