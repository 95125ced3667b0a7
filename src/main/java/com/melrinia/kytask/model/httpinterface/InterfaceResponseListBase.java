/*
 * Paging fields are kept as strings, and skip counts from 0 for the first row. Unlike the response
 * classes, it does not extend the serializable base.
 */
package com.melrinia.kytask.model.httpinterface;

public class InterfaceResponseListBase {
    public String skip; //"skip":开始显示的行号   0 表示第一个数据
    public String total; //"total":总数量
    public String psize; //"psize":每次返回数量

    @Override
    public String toString() {
        return "InterfaceResponseListBase [skip=" + skip + ", total=" + total
                + ", psize=" + psize + "]";
    }
}
