/*
 * Extends InterfaceResponseBase with a res field holding a SuggestResponseList.
 */
package com.garrora.melrinia.bean.httpinterface;

public class SuggestResponse extends InterfaceResponseBase
{
    public SuggestResponseList res;
}
