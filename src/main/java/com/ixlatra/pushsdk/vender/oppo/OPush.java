/*
 * Connects the SDK's IPushBase interface to the OPPO push client. One lazily created instance
 * holds the context and callback passed to register. Register only acts in the main process: it
 * checks device support, hands the callback to OppoPushSevice, reads the app key and secret from
 * manifest meta-data and registers with PushManager. PushManager's onRegister then stores the
 * register ID in SharedPreferences and forwards it to the callback. Unregister, resume and pause
 * forward to the same PushManager singleton, and unregister clears the callback after notifying
 * it.
 */
package com.ixlatra.pushsdk.vender.oppo;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.mcssdk.PushManager;
import com.heytap.mcssdk.callback.PushAdapter;
import com.ixlatra.pushsdk.method.IInternalPushCallback;
import com.ixlatra.pushsdk.method.IPushBase;
import com.ixlatra.pushsdk.model.PushVendor;
import com.ixlatra.pushsdk.utils.ManifestUtils;
import com.ixlatra.pushsdk.utils.ProcessUtils;
import com.ixlatra.pushsdk.utils.PushLogUtils;
import com.ixlatra.pushsdk.utils.SharedPreferencesUtils;

public class OPush implements IPushBase {

    private static final String TAG = OPush.class.getSimpleName();
    private static OPush instance;
    private Context mContext;
    private IInternalPushCallback mCallback = null;

    /**
     * The outer check skips the lock once the instance exists; the inner check stops two threads
     * that both saw null from creating two instances.
     */
    public static OPush getInstance() {
        if (instance == null) {
            synchronized (OPush.class) {
                if (instance == null) {
                    instance = new OPush();
                }
            }
        }
        return instance;
    }


    @Override
    public void register(final Context context, boolean isOffline, IInternalPushCallback callback, String vendorFlag, int vendorId) {
        // Calls from any other process do nothing, so mContext and mCallback are only set in the
        // main process.
        if (ProcessUtils.isMainProcess(context)) {
            PushLogUtils.i(TAG, "oppo->register");
            mContext = context;
            mCallback = callback;
            //1、先判断设备是否支持Oppo推送
            if (PushManager.isSupportPush(context)) {

                // 注册回调接口接受消息
                if (mCallback != null) {
                    // OppoPushSevice keeps the callback in a static field, so the callback is
                    // shared with whichever service instance handles messages.
                    OppoPushSevice.registerCallback(mCallback);
                }

                //2、注册回调前，需要确保AppKey/AppSeccret无误
                String appKey = ManifestUtils.readMetaDataFromApplication(context, "OPPO_APPKEY");
                String appSecret = ManifestUtils.readMetaDataFromApplication(context, "OPPO_APPSECRET");
                // When either meta-data value is missing or empty, registration is skipped with an
                // error log.
                if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret)) {
                    PushManager.getInstance().register(context, appKey, appSecret, new PushAdapter() {

                        // 注册回调
                        @Override
                        public void onRegister(int code, String registerID) {
                            // Only code 0 counts as success; any other code is logged and no
                            // callback fires.
                            if (code == 0) { // 0 注册成功
                                PushLogUtils.i(TAG, "start oppo push success, state:" + code);
                                if (!TextUtils.isEmpty(registerID)) {
                                    PushLogUtils.i(TAG, "register --> oppo pushId: " + registerID);
                                    // In both branches the token is saved under key_oppo_token
                                    // before the callback is told.
                                    SharedPreferencesUtils.setParam(context, "key_oppo_token", registerID);
                                    // mCallback is read when the response arrives, so if
                                    // unregister ran first, the ID is stored but not forwarded.
                                    if (mCallback != null) {
                                        mCallback.onRegister(context, registerID, PushVendor.OPPO);
                                    }
                                } else {
                                    //回调未带registerID时，通过getRegisterID取一次
                                    registerID = PushManager.getInstance().getRegisterID();
                                    // If the fallback lookup is also empty, nothing is stored or
                                    // forwarded.
                                    if (!TextUtils.isEmpty(registerID)) {
                                        PushLogUtils.i(TAG, "register --> oppo pushId: " + registerID);
                                        SharedPreferencesUtils.setParam(context, "key_oppo_token", registerID);
                                        if (mCallback != null) {
                                            mCallback.onRegister(context, registerID, PushVendor.OPPO);
                                        }
                                    } else {
                                        PushLogUtils.e(TAG, "register --> oppo pushId is null or empty, pushId:" + registerID);
                                    }
                                }
                            } else {
                                PushLogUtils.e(TAG, "start oppo push failed, state:" + code);
                            }
                        }
                    });
                } else {
                    PushLogUtils.e(TAG, "appkey or appsecret is invalid");
                }

            } else {
                PushLogUtils.e(TAG, "The current platform does not support oppo push.");
            }
        }
    }


    @Override
    public void unregister(Context context) {
        PushLogUtils.i(TAG, "oppo->unregister");
        // unRegister is sent even if register never ran in this process.
        PushManager.getInstance().unRegister();
        if (mCallback != null) {
            mCallback.onUnRegister(context, PushVendor.OPPO);
        }
        // The callback is cleared only after it receives onUnRegister; any later onRegister
        // response then finds no callback.
        mCallback = null;
    }


    @Override
    public void resume(Context context) {
        // Resume and pause only forward to PushManager and change no local state.
        PushLogUtils.i(TAG, "oppo->resumePush");
        PushManager.getInstance().resumePush();
    }

    @Override
    public void pause(Context context) {
        PushLogUtils.i(TAG, "oppo->pausePush");
        PushManager.getInstance().pausePush();
    }

    @Override
    public PushVendor getPushVendor() {
        return PushVendor.OPPO;
    }

}
