/*
 * Forwards push broadcasts after passing them to the analytics hook. A notification-click action
 * has its payload string queued through PushWorker as HANDLE_PUSHDATA work, and any other action
 * is only logged.
 */
package com.garrora.melrinia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.work.Data;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.garrora.melrinia.service.PushWorker;

public class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);

        Log.i("MixPushManager","PushMessageReceiver onReceive="+intent.getExtras());
        if("com.ixlatra.push.NOTIFY_CLICKED".equals(intent.getAction())){
            //点击
            String s= (String) intent.getExtras().get("com.ixlatra.push.MESSAGE_PAYLOAD");
            // These keys match HandlePushJobIntentService's constants, and type 1 there opens
            // HomeTabActivity directly instead of posting a notification.
            PushWorker.startPushWorkerService(context,new Data.Builder().putString("HANDLE_TYPE", "HANDLE_PUSHDATA").
                    putString("HANDLE_PUSHDATA", s).putInt("HANDLE_PUSHDATA_TYPE", 1).build());
            return;
        }
    }
}
