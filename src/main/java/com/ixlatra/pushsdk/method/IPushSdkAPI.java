/*
 * Public entry points of the push SDK: two start overloads, one adding a notification icon
 * resource, plus stop, user bind and unbind, each returning a ResultCode, and lookups for the SDK
 * version and client id.
 */
package com.ixlatra.pushsdk.method;

import android.content.Context;

import com.ixlatra.pushsdk.model.ResultCode;

/**
 * The push SDK's public calls.
 */
public interface IPushSdkAPI {

    ResultCode startPushSdk(Context context, IPushCallback callback, String pspushPath, int environMode);

    ResultCode startPushSdk(Context applicationContext, IPushCallback callback, String pspushPath, int smallIconResId, int environMode);

    ResultCode stopPushSdk();

    ResultCode bindUser(String appId, String appSecret, String userId, String clientId, String appVersion);

    ResultCode unBindUser();

    String getSdkVersion();

    String getClientId();
}
