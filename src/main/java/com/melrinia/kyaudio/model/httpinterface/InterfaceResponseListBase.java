/*
 * Paging fields of list responses. skip, total and psize arrive as strings and must be parsed
 * before they can be compared as numbers.
 */
package com.melrinia.kyaudio.model.httpinterface;

public class InterfaceResponseListBase {
	public String skip;
	public String total;
	public String psize;
	@Override
	public String toString() {
		return "InterfaceResponseListBase [skip=" + skip + ", total=" + total + ", psize=" + psize + "]";
	}

}
