/*
 * Response type whose res field holds a DemandList of DemandModel entries.
 */
package com.garrora.melrinia.bean.httpinterface;

public class DemandResponse extends InterfaceResponseBase {
	public DemandList res;
}
