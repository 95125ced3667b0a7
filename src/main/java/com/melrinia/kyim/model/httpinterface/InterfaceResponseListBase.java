/*
 * Holds three string fields, skip, total and psize, and prints them; unlike InterfaceResponseBase
 * it has no superclass.
 */
package com.melrinia.kyim.model.httpinterface;

public class InterfaceResponseListBase  {
    
    public String skip;
    public String total;
    public String psize;


    @Override
    public String toString() {
        return "InterfaceResponseListBase [skip=" + skip + ", total=" + total + ", psize=" + psize + "]";
    }
}
