/*
 * Paging fields for a list result, held as strings even though the inline notes describe them as
 * ints.
 */
package com.garrora.melrinia.bean.httpinterface;

public class InterfaceResponseListBase
{
	public String skip; //    int 3 本页开始位置
	public String total; //    int 300 查询总数据条数
	public String psize; //    int 3 本页包含的条数

	@Override
	public String toString()
	{
		return "InterfaceResponseListBase [skip=" + skip + ", total=" + total + ", psize=" + psize + "]";
	}
}
