/*
 * Details response whose res holds a single SigninInfo. toString prints only res, under the label
 * SigninHomeResponse.
 */
package com.melrinia.kysignin.model.httpinterface;

import com.melrinia.kysignin.model.SigninInfo;

/**
 * 签到详情
 *
 *
 */
public class SignInDetailsResponse extends InterfaceResponseBase {
    public SigninInfo res;

    @Override
    public String toString() {
        return "SigninHomeResponse{" +
                "res=" + res +
                '}';
    }
}
