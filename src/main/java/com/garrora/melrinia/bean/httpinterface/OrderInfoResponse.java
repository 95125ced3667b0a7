/*
 * Envelope carrying an OrderInfoPayInfoResponse payment payload as res in the shared envelope.
 */
package com.garrora.melrinia.bean.httpinterface;

public class OrderInfoResponse  extends InterfaceResponseBase {
	public OrderInfoPayInfoResponse res;
}
