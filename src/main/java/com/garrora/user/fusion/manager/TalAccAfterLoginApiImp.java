/*
 * Implements the merge check as a single post through TalAccRequestApiImp.post.
 */
package com.garrora.user.fusion.manager;

import android.app.Activity;

import com.garrora.user.fusion.entity.TalAccMergeResult;
import com.garrora.user.fusion.http.TalAccApiCallBack;

class TalAccAfterLoginApiImp implements ITalAccAfterLoginApi {

    @Override
    public void sendAccountMergeRequest(Activity activity, int buttonColor, int buttonRadius, TalAccApiCallBack<TalAccMergeResult> callBack) {
        // Sends only the common fields; before init the callback gets error 13200 at once.
        TalAccRequestApiImp.post("/v1/account/merge/check", null, callBack, TalAccMergeResult.class);
    }
}
