/*
 * Paging fields shared by list payloads; skip, total and psize are strings, so they must be parsed
 * before any arithmetic.
 */
package com.melrinia.kylogin.model.httpinterface;

public class InterfaceResponseListBase {
    public String skip;
    public String total;
    public String psize;

    @Override
    public String toString() {
        return "InterfaceResponseListBase [skip=" + skip + ", total=" + total + ", psize=" + psize
                + "]";
    }

}
