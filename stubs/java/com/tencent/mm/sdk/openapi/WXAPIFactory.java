// Stand-in for the old WeChat SDK (not served by any registry): makes the link to WeChat. WeChat cannot be reached through this SDK here: registerApp and sendReq send nothing and answer false (a pay request is never made, so nothing is paid), and handleIntent, which the pay-result screen calls, can read no WeChat answer and so hands the handler a failed one (errCode -1, no message, so the app shows its own failure text).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

    private static final int ERR_NOT_AVAILABLE = -1;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (handler == null) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = ERR_NOT_AVAILABLE;
                handler.onResp(resp);
                return true;
            }
        };
    }
}
