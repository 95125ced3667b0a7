/*
 * Paging fields skip, total and psize, all held as strings. Unlike the response envelopes, it does
 * not extend BaseDataProvider.
 */
package com.melrinia.kylearn.model.httpinterface;

/**
 * 分页的基类
 */
public class InterfaceResponseListBase {
    /**
     * 开始
     */
    public String skip;
    /**
     * 总共
     */
    public String total;
    /**
     * 每页个数
     */
    public String psize;

    @Override
    public String toString() {
        return "InterfaceResponseListBase [skip=" + skip + ", total=" + total + ", psize=" + psize + "]";
    }
}
