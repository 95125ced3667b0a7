/*
 * Response envelope whose res field carries a paged list of suggestion items.
 */
package com.melrinia.kyucenter.model.httpinterface;

public class SuggestResponse extends InterfaceResponseBase {
    public SuggestResponseList res;
}
