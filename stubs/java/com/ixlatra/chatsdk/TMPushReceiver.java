// Stand-in for the TAL chat SDK (com.ixlatra.chatsdk, a push service not served by any registry):
// the receiver the TAL push channel would call; with no push service, no event arrives.
package com.ixlatra.chatsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class TMPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public abstract void onReceivedRegisterId(Context context, String registerId);

    public abstract void onReceivedCustomMessage(Context context, PMDefs.TMPushMsgEntity msgEntity);

    public abstract void onReceivedNotificationMessage(Context context, PMDefs.TMPushMsgEntity msgEntity);
}
