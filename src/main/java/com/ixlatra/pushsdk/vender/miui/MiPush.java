/*
 * Drives MiPushClient for the MIUI vendor behind IPushBase, through a lazily created singleton.
 * register reads MI_APPID and MI_APPKEY from the application meta-data, requires both to start
 * with MI, and strips that prefix before registering. The registration result arrives later in
 * MiuiReceiver.onCommandResult, which reports it through the callback handed over here.
 * unregister, resume and pause delegate directly to the client, and unregister also clears the
 * receiver's static callback.
 */
package com.ixlatra.pushsdk.vender.miui;

import android.content.Context;

import com.ixlatra.pushsdk.method.IInternalPushCallback;
import com.ixlatra.pushsdk.method.IPushBase;
import com.ixlatra.pushsdk.model.PushVendor;
import com.ixlatra.pushsdk.utils.ManifestUtils;
import com.ixlatra.pushsdk.utils.ProcessUtils;
import com.ixlatra.pushsdk.utils.PushLogUtils;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

public class MiPush implements IPushBase{
    private static final String TAG = MiPush.class.getSimpleName();

    private static MiPush instance;
    private IInternalPushCallback mCallback = null;
    private Context mContext;

    public static MiPush getInstance() {
        if (instance == null) {
            synchronized (MiPush.class) {
                if (instance == null) {
                    instance = new MiPush();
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

        PushLogUtils.i(TAG, "MiPush->register");
        mCallback = pushCallback;
        mContext = context;
        // A null callback leaves the receiver's earlier callback unchanged.
        if (pushCallback != null) {
            MiuiReceiver.registerPushCallback(pushCallback);
        }
        String appId = ManifestUtils.readMetaDataFromApplication(context,"MI_APPID");
        String appKey = ManifestUtils.readMetaDataFromApplication(context,"MI_APPKEY");
        // The id's prefix is checked here and the key's in registerPush. If either check fails,
        // only an error is logged and the client is never registered.
        if(appId != null && appId.startsWith("MI")){
            registerPush(context,appId,appKey,enableLog);
        } else {
            PushLogUtils.e(TAG,"invalide appid, must not null and contain MI!");
        }

    }

    @Override
    public void unregister(Context context) {
        PushLogUtils.i(TAG, "MiPush->unregister");
        MiuiReceiver.unregisterCallback();
        // The receiver callback is cleared before the client unregisters, so no command result
        // from this call reaches the old callback.
        MiPushClient.unregisterPush(context);
        if(mCallback != null){
            mCallback.onUnRegister(context, PushVendor.MIUI);
        }
        mCallback = null;

    }

    @Override
    public void resume(Context context) {
        PushLogUtils.i(TAG, "MiPush->resume");
        // A null second argument applies the resume to the whole app rather than one category;
        // pause below does the same.
        MiPushClient.resumePush(context, null);
    }

    @Override
    public void pause(Context context) {
        PushLogUtils.i(TAG, "MiPush->pause");
        MiPushClient.pausePush(context, null);
    }

    @Override
    public PushVendor getPushVendor() {
        return PushVendor.MIUI;
    }


    /**
     * substring(2) drops exactly the two-character MI prefix, so a meta-data value of MI12345 is
     * passed to the client as 12345.
     */
    private void registerPush(Context context, String appId, String appKey, boolean enableLog){
        if(appKey == null || !appKey.startsWith("MI")){
            PushLogUtils.e(TAG,"invalide appkey, must not null and contain MI!");
            return;
        }
        MiPushClient.registerPush(context, appId.substring(2), appKey.substring(2));

        // With enableLog false no logger is set here, and any logger the client already has stays
        // in place.
        if(enableLog){
            Logger.setLogger(context, new LoggerInterface() {
                @Override
                public void setTag(String tag) {
                }

                @Override
                public void log(String content, Throwable t) {
                    PushLogUtils.i(TAG,"content" + content + " exception: " + t.toString());
                }

                @Override
                public void log(String content) {
                    // Client log lines are routed into PushLogUtils at info level with a miui
                    // prefix.
                    PushLogUtils.i(TAG,"miui: " +content);
                }
            });
        }
    }
}
