/*
 * Holds the paging values skip, total and psize as strings and renders them in toString; it
 * extends no base class.
 */
package com.melrinia.kychat.model.httpinterface;

/**
 * 接口返回，针对于有分页的结果数据集的场景
 */
public class InterfaceResponseListBase{
    public String skip;
    public String total;
    public String psize;

    @Override
    public String toString() {
        return "InterfaceResponseListBase [skip=" + skip + ", total=" + total
                + ", psize=" + psize + "]";
    }
}
