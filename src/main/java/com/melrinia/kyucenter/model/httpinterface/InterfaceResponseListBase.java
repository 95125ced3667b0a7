/*
 * Paging fields shared by the list payloads, all kept as strings. Each subclass declares its own
 * list, and toString leaves that list out.
 */
package com.melrinia.kyucenter.model.httpinterface;

public class InterfaceResponseListBase
{
	/** 忽略条目数*/
	public String skip;
	/** 总条目数量*/
	public String total;
	/** 单页条目数*/
	public String psize;
	
	@Override
	public String toString() {
		return "InterfaceResponseListBase [skip=" + skip + ", total=" + total
				+ ", psize=" + psize + "]";
	}
}
