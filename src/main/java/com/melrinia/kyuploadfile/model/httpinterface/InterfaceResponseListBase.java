/*
 * Holds list paging fields as strings and prints them in toString.
 */
package com.melrinia.kyuploadfile.model.httpinterface;

/**
 * Interface response list base class.
 *
 */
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
