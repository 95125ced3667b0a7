/*
 * Receives HMS push events in a service the system creates and forwards them to the callback that
 * HuaweiPush stored in static fields. Because the system creates the instance, these static fields
 * are the only link to the registering code, and events that arrive before they are set are logged
 * and dropped. Refreshed tokens are reported and saved under key_emui_token. Data messages become
 * a PushMsgEntity passed to onCustomMessage.
 */
package com.ixlatra.pushsdk.vender.emui;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.ixlatra.pushsdk.method.IInternalPushCallback;
import com.ixlatra.pushsdk.model.PushMsgEntity;
import com.ixlatra.pushsdk.model.PushVendor;
import com.ixlatra.pushsdk.utils.PushLogUtils;
import com.ixlatra.pushsdk.utils.SharedPreferencesUtils;

public class HuaweiPushService extends HmsMessageService {
    private static final String TAG = HuaweiPushService.class.getSimpleName();

    /**
     * Static so the system-created instance sees what HuaweiPush registered; while it is null,
     * tokens and messages are not forwarded.
     */
    private static IInternalPushCallback mPushCallback = null;
    private static Context mContext;

    public static void registerPushCallback(IInternalPushCallback pushCallback) {
        mPushCallback = pushCallback;
    }

    public static void unregisterCallback() {
        mPushCallback = null;
    }

    public static void setmContext(Context context){
        mContext = context;
    }

    @Override
    public void onNewToken(String token) {
        PushLogUtils.i(TAG, "received refresh token:" + token);

        if(!TextUtils.isEmpty(token)) {
            if(mPushCallback != null) {
                mPushCallback.onRegister(mContext, token, PushVendor.EMUI);
                // The token is persisted only when a callback exists, so a refresh that arrives
                // before register is neither reported nor stored.
                SharedPreferencesUtils.setParam(mContext, "key_emui_token", token);
            }
        }
    }

    @Override
    public void onMessageSent(String s) {
    }

    @Override
    public void onSendError(String s, Exception e) {
    }

    @Override
    public void onTokenError(Exception e) {
        super.onTokenError(e);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        PushLogUtils.i(TAG, "onMessageReceived is called");
        // 判断消息是否为空
        if (remoteMessage == null) {
            PushLogUtils.e(TAG, "Received message entity is null!");
            return;
        }
        // Dumps every message field for diagnosis; only getData is used below.
        PushLogUtils.i(TAG, "getCollapseKey: " + remoteMessage.getCollapseKey()
                + "\n getData: " + remoteMessage.getData()
                + "\n getFrom: " + remoteMessage.getFrom()
                + "\n getTo: " + remoteMessage.getTo()
                + "\n getMessageId: " + remoteMessage.getMessageId()
                + "\n getOriginalUrgency: " + remoteMessage.getOriginalUrgency()
                + "\n getUrgency: " + remoteMessage.getUrgency()
                + "\n getSendTime: " + remoteMessage.getSentTime()
                + "\n getMessageType: " + remoteMessage.getMessageType()
                + "\n getTtl: " + remoteMessage.getTtl());

        // Only the data string is taken from the message, so title and description are set to
        // empty strings. A null or empty data string ends handling with an error log.
        String payload = remoteMessage.getData();
        if(TextUtils.isEmpty(payload)){
            PushLogUtils.e(TAG, "Received message entity is null!");
            return;
        }

        if(mPushCallback != null) {
            PushMsgEntity pushMsgEntity = new PushMsgEntity();
            pushMsgEntity.setTitle("");
            pushMsgEntity.setDescription("");
            pushMsgEntity.setPayload(payload);
            pushMsgEntity.setPushVendor(PushVendor.EMUI);

            mPushCallback.onCustomMessage(mContext, pushMsgEntity);
        }
    }
}
