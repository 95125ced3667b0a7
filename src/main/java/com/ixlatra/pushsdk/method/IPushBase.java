package com.ixlatra.pushsdk.method;

import android.content.Context;

import com.ixlatra.pushsdk.model.PushVendor;

/**
 * One vendor push channel as MixPush drives it.
 */
public interface IPushBase {

    /**
     * @param clientId     the SDK's client id
     * @param smallIconRes the notification icon given to startPushSdk
     */
    void register(Context context, boolean isNeedRegister, IInternalPushCallback callback, String clientId, int smallIconRes);

    void unregister(Context context);

    void resume(Context context);

    void pause(Context context);

    PushVendor getPushVendor();
}
