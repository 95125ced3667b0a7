/*
 * Envelope carrying a SheetListResponseList as res in the shared response envelope.
 */
package com.garrora.melrinia.bean.httpinterface;

public class SheetListResponse extends InterfaceResponseBase{
	public SheetListResponseList res;
}
