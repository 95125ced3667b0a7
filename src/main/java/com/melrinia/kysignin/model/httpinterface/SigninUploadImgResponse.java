/*
 * Upload response whose res is an inner, non-static class that carries one url.
 */
package com.melrinia.kysignin.model.httpinterface;

public class SigninUploadImgResponse extends InterfaceResponseBase {

    public SigninUploadImgResult res;

    public class SigninUploadImgResult {
        public String url;
    }

}
