/*
 * Calls the SDK makes to the app. Bind and unbind outcomes carry a success flag and a ResultCode
 * with the reason; messages, clicks and custom messages arrive as PushMsgEntity, and the client id
 * as text.
 */
package com.ixlatra.pushsdk.method;

import android.content.Context;

import com.ixlatra.pushsdk.model.PushMsgEntity;
import com.ixlatra.pushsdk.model.ResultCode;

/**
 * What the SDK reports to the app.
 */
public interface IPushCallback {

    void onBind(Context context, boolean isSuccess, ResultCode resultCode);

    void onUnbind(Context context, boolean isSuccess, ResultCode resultCode);

    void onMessage(Context context, PushMsgEntity message);

    void onMessageClicked(Context context, PushMsgEntity message);

    void onReceiveClientId(Context context, String clientId);

    void onCustomMessage(Context context, PushMsgEntity message);
}
