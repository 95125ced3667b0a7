// Stand-in for the TAL chat SDK (com.ixlatra.chatsdk, a push service not served by any registry):
// the TAL push channel registers nothing and gives no register id.
package com.ixlatra.chatsdk;

import android.content.Context;

public class TMSdkManager {
    private static final TMSdkManager INSTANCE = new TMSdkManager();
    private final PushManager pushManager = new PushManager();

    public static TMSdkManager getInstance() {
        return INSTANCE;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public static class PushManager {
        private boolean registered;

        public void registerTalPush(Context context, String clientId, int smallIconRes) {
            registered = false;
        }

        public void unregisterTalPush() {
            registered = false;
        }

        public boolean isRegistered() {
            return registered;
        }
    }
}
