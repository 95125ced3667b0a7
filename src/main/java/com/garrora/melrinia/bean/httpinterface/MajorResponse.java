/*
 * Envelope for a MajorResponseList; toString prints only the res field.
 */
package com.garrora.melrinia.bean.httpinterface;

public class MajorResponse extends InterfaceResponseBase{
	public MajorResponseList res;

	@Override
	public String toString() {
		return "MajorResponse [res=" + res + "]";
	}
	
}
