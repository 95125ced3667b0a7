// Stand-in for the Aliyun number-auth one-click login (not served by any registry): the token callback.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {

    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
