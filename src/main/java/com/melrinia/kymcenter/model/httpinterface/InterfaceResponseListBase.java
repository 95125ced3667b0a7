/*
 * Paging fields are kept as strings. This class does not extend InterfaceResponseBase, so the list
 * payload classes carry no status fields of their own.
 */
package com.melrinia.kymcenter.model.httpinterface;

/**
 * 有list的接口使用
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
