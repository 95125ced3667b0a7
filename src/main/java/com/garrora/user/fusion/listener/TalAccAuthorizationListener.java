package com.garrora.user.fusion.listener;

import com.garrora.user.fusion.entity.TalAccErrorMsg;

/**
 * Events of the authorization dialog opened by ITalAccAuthorizationApi.openAuthorization.
 */
public interface TalAccAuthorizationListener {
    void onOpenAuthFail(TalAccErrorMsg errorMsg);
}
