/*
 * Extends InterfaceResponseBase with a res field holding a UniversityResponseList.
 */
package com.garrora.melrinia.bean.httpinterface;

public class UniversityResponse extends InterfaceResponseBase {
    public UniversityResponseList res;
}
