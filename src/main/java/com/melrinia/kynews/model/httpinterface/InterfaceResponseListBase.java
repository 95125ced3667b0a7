/*
 * Paging fields shared by list payloads, kept as strings. It extends no class, unlike the
 * envelopes.
 */
package com.melrinia.kynews.model.httpinterface;

public class InterfaceResponseListBase {
	
	public String skip;
	
	public String total;
	
	public String psize;
	
	@Override
	public String toString() {
		return "InterfaceResponseListBase [skip=" + skip + ", total=" + total
				+ ", psize=" + psize + "]";
	}

}
