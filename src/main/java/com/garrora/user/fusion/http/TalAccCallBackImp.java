package com.garrora.user.fusion.http;

import com.alibaba.fastjson.JSON;
import com.garrora.user.fusion.entity.TalAccErrorMsg;

/**
 * Turns a raw service answer into the typed answer of an API callback: the data JSON is parsed
 * into the data class given with setDataClass (a String class takes the JSON text as is); data
 * that does not parse is reported as an error.
 */
public class TalAccCallBackImp<T> extends TalHttpCallBack {

    /** Code reported when the data of a successful answer cannot be read. */
    public static final int CODE_BAD_DATA = 13201;

    private final TalAccApiCallBack<T> callBack;
    private Class<T> dataClass;

    public TalAccCallBackImp(TalAccApiCallBack<T> callBack) {
        this.callBack = callBack;
    }

    public TalAccCallBackImp<T> setDataClass(Class<T> dataClass) {
        this.dataClass = dataClass;
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object result) {
        if (callBack == null) {
            return;
        }
        T data;
        try {
            if (result == null || dataClass == null) {
                data = (T) result;
            } else if (dataClass == String.class) {
                data = (T) result.toString();
            } else {
                data = JSON.parseObject(result.toString(), dataClass);
            }
        } catch (RuntimeException e) {
            callBack.onError(new TalAccErrorMsg(CODE_BAD_DATA, "bad data: " + e.getMessage(), true));
            return;
        }
        callBack.onSuccess(data);
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        if (callBack != null) {
            callBack.onError(new TalAccErrorMsg(errorCode, errorMsg));
        }
    }
}
