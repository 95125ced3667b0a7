/*
 * Channel for the VIVO vendor entry that registers nothing. register only logs and keeps the
 * callback, never reporting a register id; unregister reports onUnRegister through the kept
 * callback and then forgets it; resume and pause do nothing. getInstance gives one instance per
 * process.
 */
package com.ixlatra.pushsdk.vender.vivo;

import android.content.Context;

import com.ixlatra.pushsdk.method.IInternalPushCallback;
import com.ixlatra.pushsdk.method.IPushBase;
import com.ixlatra.pushsdk.model.PushVendor;
import com.ixlatra.pushsdk.utils.PushLogUtils;

/**
 * vivo push channel. The app carries no vivo push SDK, so it registers nothing and never gives a
 * register id; the other channels go on.
 */
public class VivoPush implements IPushBase {
    private static final String TAG = VivoPush.class.getSimpleName();
    private static volatile VivoPush instance;
    private IInternalPushCallback mCallback;

    public static VivoPush getInstance() {
        // Double-checked creation: the volatile field makes the fully built instance visible to
        // other threads once the locked check has made it.
        if (instance == null) {
            synchronized (VivoPush.class) {
                if (instance == null) {
                    instance = new VivoPush();
                }
            }
        }
        return instance;
    }

    @Override
    public void register(Context context, boolean isNeedRegister, IInternalPushCallback callback, String clientId, int smallIconRes) {
        PushLogUtils.e(TAG, "vivo push sdk is not in this app, nothing registered");
        mCallback = callback;
    }

    @Override
    public void unregister(Context context) {
        // Unregister without an earlier register sends no callback.
        if (mCallback != null) {
            mCallback.onUnRegister(context, PushVendor.VIVO);
        }
        mCallback = null;
    }

    @Override
    public void resume(Context context) {
    }

    @Override
    public void pause(Context context) {
    }

    @Override
    public PushVendor getPushVendor() {
        return PushVendor.VIVO;
    }
}
