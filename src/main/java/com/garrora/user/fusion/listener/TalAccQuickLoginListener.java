package com.garrora.user.fusion.listener;

import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccResp;

/**
 * Events of the one-touch login page: login result, page opened or not, and the user leaving by
 * "other way" or close. Page events are ignored unless overridden.
 */
public abstract class TalAccQuickLoginListener {

    public abstract void onLoginSuccess(TalAccResp.TokenResp data);

    public abstract void onLoginFail(TalAccErrorMsg errorMsg);

    public void onOpenLogin() {
    }

    public void onOpenLoginFail(TalAccErrorMsg errorMsg) {
    }

    public void onClickOtherLogin() {
    }

    public void onClickClose() {
    }
}
