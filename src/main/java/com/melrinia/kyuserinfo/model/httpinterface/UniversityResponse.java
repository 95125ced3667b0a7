/*
 * Response envelope whose res holds the paged university list.
 */
package com.melrinia.kyuserinfo.model.httpinterface;

public class UniversityResponse extends InterfaceResponseBase {
    public UniversityResponseList res = null;
}
