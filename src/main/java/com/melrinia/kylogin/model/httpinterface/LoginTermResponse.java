/*
 * Response envelope whose res payload is an AboutUs model beside the shared status fields.
 */
package com.melrinia.kylogin.model.httpinterface;

import com.melrinia.kylogin.model.AboutUs;

public class LoginTermResponse extends InterfaceResponseBase {
    public AboutUs res;
}
