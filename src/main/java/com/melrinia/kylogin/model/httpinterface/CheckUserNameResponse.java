/*
 * Response envelope adding a res payload of recommend strings to the shared status fields.
 */
package com.melrinia.kylogin.model.httpinterface;

public class CheckUserNameResponse extends InterfaceResponseBase {
    public CheckUserNameResponseList res;
}
