/*
 * Paging fields shared by list responses, kept as strings, so callers must parse them before doing
 * any arithmetic.
 */
package com.melrinia.kysearch.model.httpinterface;

public class InterfaceResponseListBase {
    public String skip;
    public String total;
    public String psize;// 每页条数

    @Override
    public String toString() {
        return "InterfaceResponseListBase [skip=" + skip + ", total=" + total + ", psize=" + psize + "]";
    }
}
