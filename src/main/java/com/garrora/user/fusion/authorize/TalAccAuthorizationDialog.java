package com.garrora.user.fusion.authorize;

import android.app.Activity;
import android.app.AlertDialog;

import com.garrora.user.fusion.config.TalAccAuthorizationConfig;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.http.TalHttpManager;
import com.garrora.user.fusion.listener.TalAccAuthorizationListener;

/**
 * Asks the user to authorize another app's login request with this account. Granting needs the
 * account service (TalHttpManager), which can't be had here: the dialog says so, and closing it
 * reports onOpenAuthFail.
 */
public class TalAccAuthorizationDialog {

    private final AlertDialog dialog;

    public TalAccAuthorizationDialog(Activity activity, TalAccAuthorizationConfig config, TalAccReq.SendAuthReq request,
                                     final TalAccAuthorizationListener listener) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle("授权登录")
                .setMessage(TalHttpManager.MSG_SERVICE_UNAVAILABLE)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.onOpenAuthFail(new TalAccErrorMsg(TalHttpManager.CODE_SERVICE_UNAVAILABLE,
                        TalHttpManager.MSG_SERVICE_UNAVAILABLE, true));
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
