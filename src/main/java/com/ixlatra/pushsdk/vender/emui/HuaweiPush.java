/*
 * Registers the app with the HMS push service as one vendor behind IPushBase, through a lazily
 * created process-wide singleton. register hands the caller's callback and context to
 * HuaweiPushService, whose static fields let later token refreshes and incoming messages reach the
 * same callback. It then fetches a token on a background thread and reports it through onRegister.
 * unregister clears that static callback and reports onUnRegister, while resume and pause only
 * log.
 */
package com.ixlatra.pushsdk.vender.emui;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.ixlatra.pushsdk.method.IInternalPushCallback;
import com.ixlatra.pushsdk.method.IPushBase;
import com.ixlatra.pushsdk.model.PushVendor;
import com.ixlatra.pushsdk.utils.ProcessUtils;
import com.ixlatra.pushsdk.utils.PushLogUtils;

/**
 * huawei推送
 */
public class HuaweiPush implements IPushBase {
    private static final String TAG = HuaweiPush.class.getSimpleName();

    private IInternalPushCallback mCallback = null;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile HuaweiPush instance = null;
    private Context mContext;

    public static HuaweiPush getInstance() {
        if (instance == null) {
            synchronized (HuaweiPush.class) {
                if (instance == null) {
                    instance = new HuaweiPush();
                }
            }
        }

        return instance;
    }

    @Override
    public void register(final Context context, boolean enableLog, final IInternalPushCallback pushCallback,String routine,int time) {
        // Registration runs only in the main process; any other process returns without changing
        // any state.
        if (!ProcessUtils.isMainProcess(context)) {
            return;
        }

        PushLogUtils.i(TAG, "HuaweiPush->register");
        mCallback = pushCallback;
        mContext = context;
        // Both static fields of HuaweiPushService are set only when a callback is given; a null
        // callback leaves any callback from an earlier register in place.
        if (pushCallback != null) {
            HuaweiPushService.registerPushCallback(pushCallback);
            HuaweiPushService.setmContext(context);
        }
        // getToken blocks, so it runs on a new thread, and onRegister is therefore invoked on that
        // worker thread rather than the caller's.
        new Thread(){
            @Override
            public void run() {
                try {
                    String appId = AGConnectServicesConfig.fromContext(mContext).getString("client/app_id");
                    String token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
                    PushLogUtils.i(TAG, "Huawei register token:" + token);
                    // An empty token or a null callback produces no report. An ApiException is
                    // only logged, so a failed fetch gives the caller no signal.
                    if(!TextUtils.isEmpty(token) && pushCallback != null) {
                        pushCallback.onRegister(mContext, token, PushVendor.EMUI);
                    }
                } catch (ApiException e) {
                    PushLogUtils.i(TAG, "Huawei get register token failed, " + e);
                }
            }
        }.start();
    }

    @Override
    public void unregister(Context context) {
        PushLogUtils.i(TAG, "HuaweiPush->unregister");
        HuaweiPushService.unregisterCallback();
        if(mCallback != null) {
            mCallback.onUnRegister(context, PushVendor.EMUI);
        }
        // Cleared after reporting, so a second unregister sends no further onUnRegister.
        mCallback = null;

    }

    @Override
    public void resume(Context context) {
        PushLogUtils.i(TAG, "HuaweiPush->resume");
    }

    @Override
    public void pause(Context context) {
        PushLogUtils.i(TAG, "HuaweiPush->pause");
    }

    @Override
    public PushVendor getPushVendor() {
        return PushVendor.EMUI;
    }
}
