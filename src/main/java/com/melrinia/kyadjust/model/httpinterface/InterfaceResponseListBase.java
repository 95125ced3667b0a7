/*
 * Paging fields shared by list payloads: start offset, total and page size, all kept as strings;
 * it is not Serializable.
 */
package com.melrinia.kyadjust.model.httpinterface;

public class InterfaceResponseListBase {
	public String skip;// 开始
	public String total;// 总数
	public String psize;// 每页的数目

	@Override
	public String toString() {
		return "InterfaceResponseListBase [skip=" + skip + ", total=" + total
				+ ", psize=" + psize + "]";
	}
}
