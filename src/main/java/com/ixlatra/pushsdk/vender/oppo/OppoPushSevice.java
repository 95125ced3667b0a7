/*
 * Service built on the OPPO client's PushService that receives command, app and SptData messages,
 * passes each to the base implementation and logs it as JSON. OPush.register sets the static
 * callback, and unregisterCallback clears it; the handlers here do not read it.
 */
package com.ixlatra.pushsdk.vender.oppo;

import android.content.Context;

import com.heytap.mcssdk.PushService;
import com.heytap.mcssdk.mode.AppMessage;
import com.heytap.mcssdk.mode.CommandMessage;
import com.heytap.mcssdk.mode.SptDataMessage;
import com.ixlatra.pushsdk.method.IInternalPushCallback;
import com.ixlatra.pushsdk.utils.GsonUtils;
import com.ixlatra.pushsdk.utils.PushLogUtils;

public class OppoPushSevice extends PushService {

    private static final  String TAG = OppoPushSevice.class.getSimpleName();
    /**
     * The field is static because the service instance is created by Android, not by OPush, so the
     * callback must be set through the class.
     */
    private static IInternalPushCallback mCallback = null;

    public static void registerCallback(IInternalPushCallback callback) {
        mCallback = callback;
    }

    public static void unregisterCallback() {
        mCallback = null;
    }

    @Override
    public void processMessage(Context context, CommandMessage commandMessage) {
        super.processMessage(context, commandMessage);
        PushLogUtils.i(TAG, "processMessage ---> receive commandMessage: " + GsonUtils.GsonString(commandMessage));
    }

    @Override
    public void processMessage(Context context, AppMessage appMessage) {
        super.processMessage(context, appMessage);
        PushLogUtils.i(TAG, "processMessage ---> receive AppMessage: " + GsonUtils.GsonString(appMessage));
    }

    @Override
    public void processMessage(final Context context, SptDataMessage sptDataMessage) {
        // Unlike the other two handlers, this one passes the application context to the base
        // class.
        super.processMessage(context.getApplicationContext(), sptDataMessage);
        PushLogUtils.i(TAG, "processMessage---> receive SptDataMessage:" + GsonUtils.GsonString(sptDataMessage));
    }
}
