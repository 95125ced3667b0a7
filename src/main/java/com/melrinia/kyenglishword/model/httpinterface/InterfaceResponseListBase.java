/*
 * Holds skip, total and psize as strings, and the list payload classes extend it for paging.
 */
package com.melrinia.kyenglishword.model.httpinterface;

/**
 * Description:　返回列表的信息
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
