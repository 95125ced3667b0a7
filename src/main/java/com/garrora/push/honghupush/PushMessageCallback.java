/*
 * Receives the push SDK's callbacks and logs each one under one shared tag. Two events go further:
 * a clicked notification's payload goes to `onReceived`, and a newly issued client id goes to
 * `consult`. Both are called on the `PushApiListener` that `ApiCallbackUtil` returns. Bind,
 * unbind, plain and custom messages are only logged.
 */
package com.garrora.push.honghupush;

import android.content.Context;
import android.util.Log;

import com.garrora.push.interfaces.PushApiListener;
import com.garrora.push.utils.ApiCallbackUtil;
import com.ixlatra.pushsdk.method.IPushCallback;
import com.ixlatra.pushsdk.model.PushMsgEntity;
import com.ixlatra.pushsdk.model.ResultCode;

public class PushMessageCallback implements IPushCallback {

    @Override
    public void onBind(final Context context, boolean isSuccess, ResultCode resultCode) {
        // Only the boolean decides which line is logged; `resultCode` is not read here.
        if (isSuccess) {
            Log.i("MixPushManager", "Bind successful!");
        } else {
            Log.i("MixPushManager", "Bind failed!");
        }
    }

    @Override
    public void onUnbind(Context context, boolean isSuccess, ResultCode resultCode) {
        if (isSuccess) {
            Log.i("MixPushManager", "unbind successful!");
        } else {
            Log.i("MixPushManager", "unbind failed!");
        }
    }

    @Override
    public void onMessage(final Context context, final PushMsgEntity finalMessage) {
        // The whole entity is logged through `toString`, while `onCustomMessage` logs only its
        // payload.
        Log.i("MixPushManager", "onMessage=" + finalMessage.toString());
    }

    @Override
    public void onMessageClicked(Context context, PushMsgEntity message) {
        Log.i("MixPushManager", "onMessageClicked=" + message.toString());
        //点击通知后的相关业务可以在这里处理
        ApiCallbackUtil.getInstance().getCallbackApi(PushApiListener.class).onReceived(message.getPayload());
    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        Log.i("MixPushManager", "onReceiveClientId=" + clientId);
        // The id is logged first and then passed on unchanged.
        ApiCallbackUtil.getInstance().getCallbackApi(PushApiListener.class).consult(clientId);
    }

    @Override
    public void onCustomMessage(final Context context, final PushMsgEntity finalMessage) {

        Log.i("MixPushManager", "onCustomMessage=" + finalMessage.getPayload());
    }
}
