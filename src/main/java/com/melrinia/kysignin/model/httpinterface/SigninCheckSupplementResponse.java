/*
 * Supplement check response whose res carries an is_signin integer and a msg string.
 */
package com.melrinia.kysignin.model.httpinterface;

public class SigninCheckSupplementResponse extends InterfaceResponseBase {
    public SignCheckSupplementResult res;


    public static class SignCheckSupplementResult {
        public int is_signin;
        public String msg;
    }
}
