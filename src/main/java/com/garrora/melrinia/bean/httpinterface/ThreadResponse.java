/*
 * Extends InterfaceResponseBase with a res field holding a ThreadResponseList.
 */
package com.garrora.melrinia.bean.httpinterface;

public class ThreadResponse extends InterfaceResponseBase {
    public ThreadResponseList res;
}
