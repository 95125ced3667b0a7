/*
 * Shared status fields with an InquiryResResponse as the res payload.
 */
package com.melrinia.kynews.model.httpinterface;

public class InquiryResponse extends InterfaceResponseBase {

    public InquiryResResponse res;
}
