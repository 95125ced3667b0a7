/*
 * Envelope whose res field holds the full InquiryResResponse payload.
 */
package com.garrora.melrinia.bean.httpinterface;

public class InquiryResponse extends InterfaceResponseBase {
	public InquiryResResponse res;
}
