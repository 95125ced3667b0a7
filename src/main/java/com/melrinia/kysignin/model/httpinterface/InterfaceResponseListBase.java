/*
 * Paging fields skip, total and psize, all kept as strings. The home payload class and the list
 * payload class inherit them.
 */
package com.melrinia.kysignin.model.httpinterface;

public class InterfaceResponseListBase {

    public String skip;
    public String total;
    public String psize;

    @Override
    public String toString() {
        return "InterfaceResponseListBase [skip=" + skip + ", total=" + total
                + ", psize=" + psize + "]";
    }

}
