// Stand-in for the Aliyun number-auth one-click login (not served by any registry): asks the carrier for a login token. No carrier gateway can be reached here, so every request fails: the listener gets onTokenFailed on the main thread, never a token, and the app falls back to its code login.
package com.mobile.auth.gatewayauth;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNumberAuthHelper {

    /** A failure code of the stand-in's own, apart from the app's close (700000) and other-way (700001). */
    private static final String CODE_NOT_AVAILABLE = "-1";

    public void getLoginToken(int timeoutMillis, final TokenResultListener listener) {
        if (listener == null) {
            return;
        }
        final String ret = failure();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onTokenFailed(ret);
            }
        });
    }

    private static String failure() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", CODE_NOT_AVAILABLE);
            json.put("msg", "one-click login is not available in this build");
        } catch (JSONException e) {
            // put only throws for a null key or a non-finite number
        }
        return json.toString();
    }
}
