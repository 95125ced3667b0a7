/*
 * Wraps an InquiryListResResponse page as res in the shared response envelope.
 */
package com.garrora.melrinia.bean.httpinterface;

public class InquiryListResponse extends InterfaceResponseBase{
	public InquiryListResResponse res;
}
