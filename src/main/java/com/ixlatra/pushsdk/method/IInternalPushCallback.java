/*
 * Calls each vendor channel makes back into the SDK core: register and unregister outcomes tagged
 * with the vendor, messages and clicks as PushMsgEntity, and the client id; VivoPush calls
 * onUnRegister when unregistered.
 */
package com.ixlatra.pushsdk.method;

import android.content.Context;

import com.ixlatra.pushsdk.model.PushMsgEntity;
import com.ixlatra.pushsdk.model.PushVendor;

/**
 * What the vendor channels report back to MixPush.
 */
public interface IInternalPushCallback {

    void onRegister(Context context, String registerId, PushVendor vender);

    void onUnRegister(Context context, PushVendor vender);

    void onMessage(Context context, PushMsgEntity pushEntity);

    void onReceiveClientId(Context context, String clientId);

    void onCustomMessage(Context context, PushMsgEntity pushEntity);

    void onMessageClicked(Context context, PushMsgEntity pushEntity);
}
