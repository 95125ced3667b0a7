/*
 * Login response envelope whose res payload is the user's basic info model; unlike the inherited
 * toString, this one prints res first, then the five shared status fields.
 */
package com.melrinia.kylogin.model.httpinterface;

import com.melrinia.kylogin.model.UserBasicInfoModel;

public class LoginResponse extends InterfaceResponseBase {
   public UserBasicInfoModel res;

    @Override
    public String toString() {
        return "LoginResponse{" +
                "res=" + res +
                ", errcode='" + errcode + '\'' +
                ", errmsg='" + errmsg + '\'' +
                ", version='" + version + '\'' +
                ", state='" + state + '\'' +
                ", ip='" + ip + '\'' +
                '}';
    }
}
