/*
 * Response wrapper whose res field holds the paged demand list.
 */
package com.melrinia.kycoach.model.httpinterface;

public class DemandResponse extends InterfaceResponseBase {
    public DemandList res;
}
