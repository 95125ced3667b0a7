package com.garrora.user.fusion.manager;

import android.app.Activity;

import com.garrora.user.fusion.entity.TalAccMergeResult;
import com.garrora.user.fusion.http.TalAccApiCallBack;

/**
 * Steps after a login: merging the account with the other accounts of its phone.
 */
public interface ITalAccAfterLoginApi {

    /**
     * Asks the service whether the account can be merged and runs the merge pages (button colour
     * and radius in px); error 13522 means a phone has to be bound first.
     */
    void sendAccountMergeRequest(Activity activity, int buttonColor, int buttonRadius, TalAccApiCallBack<TalAccMergeResult> callBack);
}
