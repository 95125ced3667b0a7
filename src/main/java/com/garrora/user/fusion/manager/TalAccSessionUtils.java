package com.garrora.user.fusion.manager;

import android.app.Activity;

import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;

/**
 * Finishes a login the service answered: the login result goes to the caller, who exchanges its
 * code with the app's own server.
 */
class TalAccSessionUtils {

    static void dispatchPage(Activity activity, TalAccResp.TokenResp loginInfo, TalAccApiCallBack<TalAccResp.TokenResp> callBack) {
        if (activity.isFinishing()) {
            callBack.onError(null);
        } else {
            callBack.onSuccess(loginInfo);
        }
    }
}
