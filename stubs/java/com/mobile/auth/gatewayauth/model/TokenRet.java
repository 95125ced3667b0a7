// Stand-in for the Aliyun number-auth one-click login (not served by any registry): a token result, sent to the listener as JSON ({"code": ...}).
package com.mobile.auth.gatewayauth.model;

public class TokenRet {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
