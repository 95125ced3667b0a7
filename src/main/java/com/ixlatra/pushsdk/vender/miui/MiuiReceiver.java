/*
 * Receives MiPush broadcasts and turns them into calls on the callback that MiPush stored in a
 * static field, since the system creates the receiver instance. Pass-through messages become a
 * PushMsgEntity. A notification click may send a click report and always sends a NOTIFY_CLICKED
 * broadcast to this app, the same broadcast NoDisplayActivity sends. Command results store the
 * registration id under key_miui_token and report it. The arrival of a displayed notification is
 * only logged, and the register-result hook defers to the base class.
 */
package com.ixlatra.pushsdk.vender.miui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixlatra.pushsdk.method.IInternalPushCallback;
import com.ixlatra.pushsdk.model.ClickCallbackData;
import com.ixlatra.pushsdk.model.PushMsgEntity;
import com.ixlatra.pushsdk.model.PushVendor;
import com.ixlatra.pushsdk.utils.ClickCallbackUtils;
import com.ixlatra.pushsdk.utils.JsonUtils;
import com.ixlatra.pushsdk.utils.PushLogUtils;
import com.ixlatra.pushsdk.utils.SharedPreferencesUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 小米广播接收
 */
public class MiuiReceiver extends PushMessageReceiver {
    private static final String TAG = MiuiReceiver.class.getSimpleName();
    /**
     * mRegId, mAlias, mTopic, mStartTime and mEndTime are filled from the arguments of successful
     * command results in onCommandResult.
     */
    private String mRegId;
    private String mAlias;
    private String mUserAccount;
    private String mMessage;
    private String mTopic;
    private String mStartTime;
    private String mEndTime;
    private String mReason;
    private String mCommand;

    /**
     * Static so every receiver instance the system creates sees the callback set by
     * MiPush.register. While it is null, pass-through messages and registration results are not
     * forwarded.
     */
    private static IInternalPushCallback mPushCallback = null;

    public static void registerPushCallback(IInternalPushCallback pushCallback) {
        mPushCallback = pushCallback;
    }

    public static void unregisterCallback() {
        mPushCallback = null;
    }

    /**
     * 透传消息
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        if(message == null){
            PushLogUtils.e(TAG,"onReceivePassThroughMessage -> received message is null!");
            return;
        }

        PushLogUtils.i(TAG, "onReceivePassThroughMessage -> received transparent message: " + message.getContent());
        // Without a callback the message is only logged and is lost.
        if(mPushCallback != null){
            PushMsgEntity messageData = new PushMsgEntity();
            messageData.setMsgId(message.getMessageId());
            messageData.setTitle(message.getTitle());
            messageData.setDescription(message.getDescription());
            messageData.setPayload(message.getContent());
            messageData.setPushVendor(PushVendor.MIUI);
            try {
                // The extras map is converted to a JSON string. If the conversion throws, the
                // extra falls back to {}, so it is set on both paths.
                messageData.setExtra(JsonUtils.setJson(message.getExtra()).toString());
            } catch (Exception e) {
                PushLogUtils.i(TAG, "onReceivePassThroughMessage -> "+e.toString());
                messageData.setExtra("{}");
            }

            mPushCallback.onCustomMessage(context, messageData);

        }
    }

    @Override
    public void onNotificationMessageClicked(Context context,
                                             MiPushMessage message) {
        PushLogUtils.i(TAG, "onNotificationMessageClicked -> notification message clicked: " + message.getContent());
        // The vendor id defaults to MIUI and is replaced by a numeric _psvid_ extra; an unparsable
        // value such as 7x is logged and ignored.
        int mPspmVendorId = PushVendor.MIUI.getIntValue();
        Map<String,String> extraMap = message.getExtra();
        String payload = null;
        String url = null;
        if(extraMap != null){
            payload = extraMap.get("payload");
            url = extraMap.get("_psurl_");

            String vid = extraMap.get("_psvid_");
            if(!TextUtils.isEmpty(vid)) {
                try {
                    mPspmVendorId = Integer.parseInt(vid);
                } catch (Exception e) {
                    PushLogUtils.e(TAG, "parse psvid failed!");
                }
            }
        }
        // Falls back to the message content when there are no extras or no payload key. An empty
        // string stored under payload is kept as it is.
        if(payload == null){
            payload = message.getContent();
        }
        // A click report is sent only for a non-empty _psurl_ extra, and it goes out
        // asynchronously; the broadcast below is sent regardless.
        if (!TextUtils.isEmpty(url)) {
            ClickCallbackData.SingleClick singleClick = ClickCallbackUtils.buildSingleClick(context, url, mPspmVendorId);
            if (singleClick != null) {
                ClickCallbackUtils.clickCallback(singleClick, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        PushLogUtils.e(TAG,"click callback failed!");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        PushLogUtils.e(TAG,"click callback success!");
                        response.close();
                    }
                });
            }
        }
        // The action and the extra key match those in NoDisplayActivity, so listeners get the same
        // click format from both vendors, and setPackage keeps delivery within this app.
        Intent action = new Intent("com.ixlatra.push.NOTIFY_CLICKED");
        Bundle bundle = new Bundle();
        bundle.putString("com.ixlatra.push.MESSAGE_PAYLOAD", payload);
        action.putExtras(bundle);
        action.setPackage(context.getPackageName());

        context.sendBroadcast(action);

    }

    // 消息展示
    @Override
    public void onNotificationMessageArrived(Context context,
                                             MiPushMessage message) {
        PushLogUtils.i(TAG, "onNotificationMessageArrived -> received notification message: title:" + message.getTitle() + " desc:" + message.getDescription());
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // A list of size 1 gives a null cmdArg2, and a null or empty list makes both arguments
        // null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // Only result code 0 is acted on; any other code is ignored without informing the
            // callback.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                // The id is saved before the callback runs and even when no callback is set. The
                // EMUI service, by contrast, saves its token only when a callback exists.
                SharedPreferencesUtils.setParam(context, "key_miui_token", mRegId);
                if(mPushCallback != null){
                    mPushCallback.onRegister(context, mRegId, PushVendor.MIUI);
                }
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            // accept-time carries a start and an end time as its first two arguments.
            if (message.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }
    @Override
    public void onReceiveRegisterResult(Context context,
                                        MiPushCommandMessage message) {
        // Only defers to the base class; the registration id is taken from the register command in
        // onCommandResult instead.
        super.onReceiveRegisterResult(context, message);
    }

}
