/*
 * Wraps a BookResponseList payload in the shared base response fields.
 */
package com.garrora.melrinia.bean.httpinterface;

public class BookResponse extends InterfaceResponseBase {
	public BookResponseList res;

	@Override
	public String toString() {
		return "BookResponse [res=" + res + "]";
	}
}
