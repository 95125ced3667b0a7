/*
 * Holds the paging counters skip, total and psize as Strings, so callers convert them before doing
 * arithmetic.
 */
package com.melrinia.kyorder.model.httpinterface;

public class InterfaceResponseListBase  {
    public String skip;
    public String total;
    public String psize;
    @Override
    public String toString() {
        return "InterfaceResponseListBase [skip=" + skip + ", total="
                + total + ", psize=" + psize + "]";
    }

}
