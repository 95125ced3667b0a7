/*
 * Package-private, so only code in the manager package can name it. Failures of openAuthorization
 * come through its listener; every other method answers through a TalAccApiCallBack.
 */
package com.garrora.user.fusion.manager;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.garrora.user.fusion.config.TalAccAuthorizationConfig;
import com.garrora.user.fusion.config.TalAccBaseBindUIConfig;
import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.listener.TalAccAuthorizationListener;

/**
 * Authorization between apps: asking another app to authorize this account, answering such a
 * request, and undoing the binding.
 */
interface ITalAccAuthorizationApi {

    void openAuthorization(Activity activity, Uri uri, TalAccAuthorizationConfig config, TalAccAuthorizationListener listener);

    void sendAuthRequest(Context context, TalAccReq.SendAuthReq request, TalAccApiCallBack<TalAccResp.StringResp> callBack);

    /**
     * Takes the incoming request as a Uri and answers with a TokenResp, while sendAuthCodeBind,
     * given the same kind of Uri, answers only a StringResp.
     */
    void openAuthCodeBind(Activity activity, TalAccBaseBindUIConfig finishUiConfig, Uri uri, TalAccApiCallBack<TalAccResp.TokenResp> callBack);

    void sendAuthCodeBind(Uri uri, TalAccApiCallBack<TalAccResp.StringResp> callBack);

    void unBindRelation(TalAccApiCallBack<TalAccResp.StringResp> callBack);

    void unBindAuthorize(TalAccApiCallBack<TalAccResp.StringResp> callBack);
}
