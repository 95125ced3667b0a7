/*
 * Paging fields shared by list results; skip, total and page size arrive as strings, not numbers.
 */
package com.melrinia.kyuserinfo.model.httpinterface;

/**
 * The Class InterfaceResponseListBase.
 */
public class InterfaceResponseListBase {
	public String skip;
	public String total;
	public String psize;

	@Override
	public String toString() {
		return "InterfaceResponseListBase [skip=" + skip + ", total=" + total + ", psize=" + psize + "]";
	}

}
