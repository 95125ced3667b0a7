package com.garrora.user.fusion.binding;

import android.app.Activity;
import android.app.AlertDialog;

import com.garrora.user.fusion.config.TalAccBaseBindUIConfig;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.entity.TalAccThirdBindLoginResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.http.TalHttpManager;

/**
 * Binds a phone to an account that logged in without one. Binding needs the account service
 * (TalHttpManager), which can't be had here: the dialog says so, and closing it reports onError.
 */
public class TalAccBindingPhoneNumberDialog {

    private final AlertDialog dialog;

    public TalAccBindingPhoneNumberDialog(Activity activity, int from, int action, TalAccBaseBindUIConfig uiConfig,
                                          TalAccThirdBindLoginResp.RecommendInfo recommendInfo,
                                          TalAccThirdBindLoginResp.BindInfo bindInfo,
                                          final TalAccApiCallBack<TalAccResp.TokenResp> callBack) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle("绑定手机号")
                .setMessage(TalHttpManager.MSG_SERVICE_UNAVAILABLE)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.setOnDismissListener(d -> callBack.onError(new TalAccErrorMsg(TalHttpManager.CODE_SERVICE_UNAVAILABLE,
                TalHttpManager.MSG_SERVICE_UNAVAILABLE, true)));
    }

    public void show() {
        dialog.show();
    }
}
