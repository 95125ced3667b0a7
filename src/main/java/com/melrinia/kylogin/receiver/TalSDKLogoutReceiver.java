/*
 * Reacts to the account SDK's logout broadcast by ending the local session. It clears the user
 * through LoginManager and posts a login-changed event on the default EventBus so subscribers can
 * refresh. It then shows a toast with the broadcast's message, or a default string when there is
 * none.
 */
package com.melrinia.kylogin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kylogin.LoginManager;
import com.melrinia.kylogin.R;
import com.melrinia.kywidgetlib.CustomToast;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.garrora.user.fusion.manager.TalAccSdk;

import org.greenrobot.eventbus.EventBus;

public class TalSDKLogoutReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        if(null == intent){
            return;
        }
        if (TalAccSdk.getInstance().getLogoutAction().equals(intent.getAction())) {
            // A missing type extra reads as 0, and type 0 is ignored, so only broadcasts with a
            // nonzero type log the user out.
            int type = intent.getIntExtra("type", 0);
            if(type == 0){
                return;
            }
            String msg = intent.getStringExtra("msg");
            LoginManager.doUserLogout();
            OnLoginChangedEvent onLoginChangedEvent = new OnLoginChangedEvent();
            onLoginChangedEvent.isLoginChanged = true;
            EventBus.getDefault().post(onLoginChangedEvent);
            // Falls back to the string resource when msg is null or empty; the toast duration
            // passed is 1000.
            CustomToast.makeText(TextUtils.isEmpty(msg) ? context.getString(R.string.info_cookie_has_deleted) : msg, 1000);
        }
    }
}
