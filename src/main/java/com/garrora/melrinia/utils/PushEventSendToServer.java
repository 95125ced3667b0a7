/*
 * Reports a push-message event back to the server as a GET request. The query is filled from the
 * push data, the app id and the logged-in user's id.
 */
package com.garrora.melrinia.utils;

import android.content.Context;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kywidgetlib.Logger;
import com.garrora.melrinia.Constant;
import com.garrora.melrinia.bean.PushDataModel;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;

public class PushEventSendToServer {

    public void sendToServer(final Context context, PushDataModel pushDataModel, boolean clickFlag) {
        if (pushDataModel == null) {
            return;
        }

        // 1表示点击操作；0表示收到消息
        String operator = "0";
        // The operator slot is "1" for a click and "0" for a receipt, so sendToServer(ctx, model,
        // true) sends "1".
        if(clickFlag) {
            operator = "1";
        }

        String url = String.format(new Constant().INTERFACE_URL_GET_PUSHFEEDBACK, operator, pushDataModel.taskid,
                Constant.ANDROID_APP_ID,pushDataModel.type, ArouterTurn.getLoginService().getUID());

        Logger.e(url);

        // Nothing here waits for or reads a response to the request.
        BaseHttpClient.get("", url, null);
    }
}
