/*
 * Home page response envelope whose res holds the SigninHomeResponseList payload. toString prints
 * only that payload.
 */
package com.melrinia.kysignin.model.httpinterface;

/**
 * 签到主页面数据
 *
 *
 */
public class SigninHomeResponse extends InterfaceResponseBase {
    public SigninHomeResponseList res;

    @Override
    public String toString() {
        return "SigninHomeResponse{" +
                "res=" + res +
                '}';
    }
}
