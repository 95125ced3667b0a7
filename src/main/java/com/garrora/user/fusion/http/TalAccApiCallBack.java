package com.garrora.user.fusion.http;

import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TallAccCanceMsg;

/**
 * The answer to one account API call: onSuccess with the data, or onError, or onCancel when the
 * user gave up a step the call opened. Errors and cancels are ignored unless overridden.
 */
public abstract class TalAccApiCallBack<T> {

    public abstract void onSuccess(T t);

    public void onError(TalAccErrorMsg errorMsg) {
    }

    public void onCancel(TallAccCanceMsg cancelMsg) {
    }
}
