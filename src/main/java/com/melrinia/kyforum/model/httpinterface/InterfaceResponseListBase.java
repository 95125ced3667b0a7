/*
 * Paging fields skip, total and psize, all kept as strings, which the list payload classes extend.
 */
package com.melrinia.kyforum.model.httpinterface;

public class InterfaceResponseListBase {
    public String skip;
    public String total;
    public String psize;

	@Override
	public String toString() {
		return "InterfaceResponseListBase [skip=" + skip + ", total=" + total + ", psize=" + psize + "]";
	}
}
