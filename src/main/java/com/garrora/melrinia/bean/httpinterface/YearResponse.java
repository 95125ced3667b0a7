/*
 * Extends InterfaceResponseBase with a res field holding a YearResponseList.
 */
package com.garrora.melrinia.bean.httpinterface;

public class YearResponse  extends InterfaceResponseBase
{
    public YearResponseList res;
}
