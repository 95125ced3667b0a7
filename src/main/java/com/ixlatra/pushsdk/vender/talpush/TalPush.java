/*
 * Implements IPushBase for the TAL vendor by delegating to the push manager of TMSdkManager.
 * Register only acts in the main process: it stores the callback, shares it with TalPushReceiver,
 * which delivers the results, and registers with the given token and channel. Unregister detaches
 * the receiver's callback, unregisters, notifies the callback and then clears it.
 */
package com.ixlatra.pushsdk.vender.talpush;

import android.content.Context;

import com.ixlatra.chatsdk.TMSdkManager;
import com.ixlatra.pushsdk.method.IInternalPushCallback;
import com.ixlatra.pushsdk.method.IPushBase;
import com.ixlatra.pushsdk.model.PushVendor;
import com.ixlatra.pushsdk.utils.ProcessUtils;
import com.ixlatra.pushsdk.utils.PushLogUtils;

public class TalPush implements IPushBase {

  private static final String TAG = TalPush.class.getSimpleName();
  private static TalPush instance;
  private IInternalPushCallback mCallback = null;

  public static TalPush getInstance() {
    if (instance == null) {
      synchronized (TalPush.class) {
        if (instance == null) {
          instance = new TalPush();
        }
      }
    }
    return instance;
  }

  @Override
  public void register(final Context context, boolean isOffline, IInternalPushCallback callback,
      String pushToken, int pushChannel) {
    // Outside the main process nothing is registered and the callback is not stored.
    if (ProcessUtils.isMainProcess(context)) {
      PushLogUtils.i(TAG, "start talPush register：" + pushToken);
      mCallback = callback;
      if (null != callback) {
        // A null callback leaves any callback TalPushReceiver already holds in place.
        TalPushReceiver.registerPushCallback(callback);
      }
      TMSdkManager.getInstance().getPushManager().registerTalPush(context, pushToken, pushChannel);
    }
  }

  /**
   * Pause and resume have no TAL counterpart here, so both do nothing.
   */
  @Override
  public void resume(Context context) {
  }

  @Override
  public void pause(Context context) {
  }


  @Override
  public void unregister(Context context) {
    PushLogUtils.i(TAG, "TalPush->unregister");
    TalPushReceiver.unregisterCallback();
    TMSdkManager.getInstance().getPushManager().unregisterTalPush();
    if (mCallback != null) {
      mCallback.onUnRegister(context, PushVendor.TAL);
    }
    mCallback = null;
  }

  @Override
  public PushVendor getPushVendor() {
    return PushVendor.TAL;
  }
}
