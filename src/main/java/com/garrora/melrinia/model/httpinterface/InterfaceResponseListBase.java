/*
 * Paging fields shared by the list payloads, held as strings that need parsing before arithmetic.
 */
package com.garrora.melrinia.model.httpinterface;

/**
 * api接口返回base list
 */
public class InterfaceResponseListBase{

	public String skip;
	public String total;
	public String psize;
	
	@Override
	public String toString() {
		return "InterfaceResponseListBase [skip=" + skip + ", total=" + total + ", psize=" + psize + "]";
	}
	
	
}
