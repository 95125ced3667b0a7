// Stand-in for OPPO (HeyTap) push (not served by any registry): push registration. The device's push service cannot be reached here: isSupportPush answers false, a registration answers with a failure code and no id, and no register id is held.
package com.heytap.mcssdk;

import android.content.Context;

import com.heytap.mcssdk.callback.PushAdapter;

public class PushManager {

    /** Any code other than 0 is a failed registration to the callers. */
    private static final int CODE_NOT_AVAILABLE = -1;

    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public static boolean isSupportPush(Context context) {
        return false;
    }

    public void register(Context context, String appKey, String appSecret, PushAdapter callback) {
        if (callback != null) {
            callback.onRegister(CODE_NOT_AVAILABLE, null);
        }
    }

    public void unRegister() {
    }

    public void pausePush() {
    }

    public void resumePush() {
    }

    public String getRegisterID() {
        return null;
    }
}
