/*
 * List page response. Unlike the other envelopes, its toString prints errmsg and errcode as well
 * as the res payload.
 */
package com.melrinia.kysignin.model.httpinterface;

public class SigninListResponse extends InterfaceResponseBase {

    public SigninListResponseList res;

    @Override
    public String toString() {
        return "SigninListResponse{" +
                "errmsg='" + errmsg + '\'' +
                ", errcode='" + errcode + '\'' +
                ", res=" + res +
                '}';
    }
}
